/*
 * Deserializes a JSON array into a Set, converting each element through JsonDeserializer with the
 * declared element type. newSet chooses the implementation from the raw class of the declared set
 * type.
 */
package app.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import app.jsonvalue.JsonArray;

/**
 * A Set target becomes a HashSet unless the declared set class needs another implementation.
 */
public final class SetHandler implements DeserializeHandler {
   /**
    * Returns null for anything other than a JsonArray, so the chain moves on to the next handler.
    * A raw Set target has no element type and converts elements as Object. Duplicates collapse
    * under the set's own equality rules.
    */
   @Override
   public final Object deserialize(Type targetType, Object value) {
      if (!value.getClass().equals(JsonArray.class)) {
         return null;
      } else {
         JsonArray array = (JsonArray)value;
         Type elementType;
         if (targetType instanceof ParameterizedType) {
            elementType = ((ParameterizedType)targetType).getActualTypeArguments()[0];
         } else {
            elementType = Object.class;
         }
         Set set = newSet(targetType, elementType);

         for(int i = 0; i < array.values.size(); ++i) {
            Object element = JsonDeserializer.deserialize(elementType, array.get(i));
            set.add(element);
         }

         return set;
      }
   }

   private static Set newSet(Type targetType, Type elementType) {
      Type raw = targetType instanceof ParameterizedType ? ((ParameterizedType)targetType).getRawType() : targetType;
      // A non-Class raw type gets a HashSet, and so does any declared class that can hold one,
      // such as Set. SortedSet fails this test and the LinkedHashSet test, and then gets a
      // TreeSet.
      if (!(raw instanceof Class) || ((Class)raw).isAssignableFrom(HashSet.class)) {
         return new HashSet();
      }
      Class setClass = (Class)raw;
      if (setClass.isAssignableFrom(LinkedHashSet.class)) {
         return new LinkedHashSet();
      }
      if (setClass.isAssignableFrom(TreeSet.class)) {
         return new TreeSet();
      }
      // EnumSet cannot be built by reflection, so it is created empty with noneOf when the element
      // type is an enum class. In every other case the code falls through to reflection below.
      if (EnumSet.class.isAssignableFrom(setClass) && elementType instanceof Class && ((Class)elementType).isEnum()) {
         return EnumSet.noneOf((Class)elementType);
      }
      // Any other concrete set class needs an accessible no-arg constructor. If reflective
      // construction fails, a HashSet is returned instead.
      try {
         return (Set)setClass.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
         return new HashSet();
      }
   }

   /**
    * Accepts Set and all of its subtypes.
    */
   @Override
   public final boolean accepts(Class valueClass) {
      return Set.class.isAssignableFrom(valueClass);
   }
}
