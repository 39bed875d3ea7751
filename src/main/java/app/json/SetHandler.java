package app.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import app.jsonvalue.JsonArray;

/**
 * Any Set target becomes a HashSet, whatever set class was declared.
 */
public final class SetHandler implements DeserializeHandler {
   @Override
   public final Object deserialize(Type targetType, Object value) {
      if (!value.getClass().equals(JsonArray.class)) {
         // Non-array input yields null so later handlers can try.
         return null;
      } else {
         JsonArray array = (JsonArray)value;
         HashSet set = new HashSet();
         Type elementType;
         if (targetType instanceof ParameterizedType) {
            elementType = ((ParameterizedType)targetType).getActualTypeArguments()[0];
         } else {
            // A raw Set has no element type, so each element is deserialized as Object.
            elementType = Object.class;
         }

         for(int i = 0; i < array.values.size(); ++i) {
            Object element = JsonDeserializer.deserialize(elementType, array.get(i));
            set.add(element);
         }

         return set;
      }
   }

   @Override
   public final boolean accepts(Class valueClass) {
      return Set.class.isAssignableFrom(valueClass);
   }
}
