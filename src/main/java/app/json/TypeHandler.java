/*
 * One class implements both directions for every category except sets, and the type code fixed at
 * construction selects the behavior. accepts turns the code into a class test. deserialize
 * rebuilds values from JsonArray and JsonObject trees, recursing through JsonDeserializer. The
 * static helpers create a map for a declared map type and serialize a single field for
 * JsonSerializer. Reflection failures, checked or not, are rethrown unwrapped through sneakyThrow.
 */
package app.json;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.jsonvalue.JsonArray;
import app.jsonvalue.JsonObject;
import app.util.AppInstallChecker;

public final class TypeHandler implements DeserializeHandler, SerializeHandler {
   // 0 arrays, 1 collections, 2 dates, 3 enums, 4 plain objects, 5 maps, anything else basic types
   public final int type;

   public TypeHandler(int type) {
      this.type = type;
   }

   /**
    * Matching is by exact type identity. SortedMap and TreeMap give a TreeMap, ConcurrentMap gives
    * a ConcurrentHashMap, and Map gives a HashMap. A parameterized type recurses on its raw type,
    * so Map<String, Integer> ends up as a HashMap. Other interfaces are rejected. Other classes,
    * including subclasses of the listed maps, need a public no-arg constructor, and any failure
    * becomes an IllegalArgumentException.
    */
   public static Map createMap(Type mapType) {
      if (mapType == Properties.class) {
         return new Properties();
      } else if (mapType == Hashtable.class) {
         return new Hashtable();
      } else if (mapType == IdentityHashMap.class) {
         return new IdentityHashMap();
      } else if (mapType != SortedMap.class && mapType != TreeMap.class) {
         if (mapType == ConcurrentMap.class || mapType == ConcurrentHashMap.class) {
            return new ConcurrentHashMap();
         } else if (mapType == Map.class || mapType == HashMap.class) {
            return new HashMap();
         } else if (mapType == LinkedHashMap.class) {
            return new LinkedHashMap();
         } else if (mapType instanceof ParameterizedType) {
            return createMap(((ParameterizedType)mapType).getRawType());
         } else {
            Class mapClass = (Class)mapType;
            if (mapClass.isInterface()) {
               throw new IllegalArgumentException("unsupport type " + mapType);
            }

            try {
               return (Map)mapClass.newInstance();
            } catch (Exception e) {
               throw new IllegalArgumentException("unsupport type " + mapType, e);
            }
         }
      } else {
         return new TreeMap();
      }
   }

   /**
    * Returns null for a null field, a null owner or a null value. It also returns null for this$0,
    * the synthetic outer-instance reference of an inner class, which keeps the enclosing object
    * out of the output.
    */
   public static Object serializeField(Field field, Object owner) {
      try {
         if (field != null && owner != null) {
            if ("this$0".equals(field.getName())) {
               return null;
            } else {
               boolean accessible = field.isAccessible();
               // Private fields must be made accessible before they can be read. After a non-null
               // read, the earlier flag is put back and the value is passed to JsonSerializer.
               field.setAccessible(true);
               Object value = field.get(owner);
               if (value == null) {
                  return null;
               } else {
                  field.setAccessible(accessible);
                  return JsonSerializer.serialize(value);
               }
            }
         } else {
            return null;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * The structural cases return null when the value's class does not fit. This lets
    * JsonDeserializer try the next handler. The date and enum cases do no such check.
    */
   @Override
   public final Object deserialize(Type targetType, Object value) {
      try {
         Object result;
         switch(this.type) {
         case 0:
            result = null;
            if (value.getClass().equals(JsonArray.class)) {
               JsonArray array = (JsonArray)value;
               // Only plain Class array targets work; a generic array such as T[] is rejected.
               if (targetType instanceof GenericArrayType) {
                  throw new IllegalArgumentException("Does not support generic array!");
               }

               // The component type drives both allocation and element conversion. For example, a
               // String[] target with a two-element array allocates String[2] and fills each slot
               // with the converted element.
               Class componentType = ((Class)targetType).getComponentType();
               int size = array.values.size();
               result = Array.newInstance(componentType, size);

               for(int i = 0; i < size; ++i) {
                  Array.set(result, i, JsonDeserializer.deserialize(componentType, array.get(i)));
               }

               return result;
            }

            return result;
         case 1:
            result = null;
            if (value.getClass().equals(JsonArray.class)) {
               Class rawClass = AppInstallChecker.getRawClass(targetType);
               JsonArray array = (JsonArray)value;
               Collection collection;
               // AbstractCollection is tested first because it is also a supertype of HashSet and
               // would otherwise get a set. Then Collection gets a HashSet, SortedSet a TreeSet
               // and List an ArrayList. Set targets usually reach SetHandler first in
               // JsonDeserializer's chain.
               if (rawClass == AbstractCollection.class) {
                  collection = new ArrayList();
               } else if (rawClass.isAssignableFrom(HashSet.class)) {
                  collection = new HashSet();
               } else if (rawClass.isAssignableFrom(LinkedHashSet.class)) {
                  collection = new LinkedHashSet();
               } else if (rawClass.isAssignableFrom(TreeSet.class)) {
                  collection = new TreeSet();
               } else if (rawClass.isAssignableFrom(ArrayList.class)) {
                  collection = new ArrayList();
               } else if (rawClass.isAssignableFrom(EnumSet.class)) {
                  // EnumSet is abstract, so it is built empty from the declared type argument.
                  Type enumType;
                  if (targetType instanceof ParameterizedType) {
                     enumType = ((ParameterizedType)targetType).getActualTypeArguments()[0];
                  } else {
                     enumType = Object.class;
                  }

                  collection = EnumSet.noneOf((Class)enumType);
               } else {
                  // Any other concrete collection needs a public no-arg constructor.
                  try {
                     collection = (Collection)rawClass.newInstance();
                  } catch (Exception e) {
                     throw new IllegalArgumentException("create instane error, class " + rawClass.getName());
                  }
               }

               result = collection;
               // Element conversion needs a parameterized target. A raw collection type is
               // rejected, even though the instance has already been created.
               if (targetType instanceof ParameterizedType) {
                  Type elementType = ((ParameterizedType)targetType).getActualTypeArguments()[0];

                  for(int i = 0; i < array.values.size(); ++i) {
                     collection.add(JsonDeserializer.deserialize(elementType, array.get(i)));
                  }

                  return result;
               } else {
                  throw new IllegalArgumentException("Does not support the implement for generics.");
               }
            } else {
               return result;
            }
         case 2:
            // Dates are expected as epoch-millisecond Longs, the form JsonSerializer writes; for
            // example, 1500L gives a Date 1.5 seconds after the epoch. Any other value throws
            // ClassCastException instead of falling through.
            return new Date((Long)value);
         case 3:
            // Enums are matched by constant name through toString, the inverse of Enum.name() in
            // serialization. An unknown name throws IllegalArgumentException.
            return Enum.valueOf((Class)targetType, value.toString());
         case 4:
            result = null;
            if (value.getClass().equals(JsonObject.class)) {
               JsonObject object = (JsonObject)value;
               Class currentClass = (Class)targetType;

               // The target needs a no-arg constructor that newInstance can reach. Fields are then
               // filled class by class from the subclass up to Object, but only for keys present
               // in the object, so fields without a key keep their constructor values. A name
               // declared in both a subclass and a superclass is set in both from the same key.
               for(result = currentClass.newInstance(); !currentClass.equals(Object.class); currentClass = currentClass.getSuperclass()) {
                  Field[] fields = currentClass.getDeclaredFields();
                  if (fields != null && fields.length > 0) {
                     int count = fields.length;

                     for(int i = 0; i < count; ++i) {
                        Field field = fields[i];
                        String name = field.getName();
                        Type fieldType = field.getGenericType();
                        int modifiers = field.getModifiers();
                        // Only static final fields are excluded. A static non-final field with a
                        // matching key is still written and is shared by all instances.
                        if (object.values.containsKey(name) && !(Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers))) {
                           field.setAccessible(true);
                           field.set(result, JsonDeserializer.deserialize(fieldType, object.get(name)));
                        }
                     }
                  }
               }

               return result;
            }

            return result;
         case 5:
            result = null;
            if (value.getClass().equals(JsonObject.class)) {
               JsonObject object = (JsonObject)value;
               Map map = createMap(targetType);
               result = map;
               // Only parameterized maps with String keys are accepted. For example, with
               // Map<String, Date> each member goes through the date case. A value type that
               // AppInstallChecker.isBasicType accepts is copied without conversion.
               if (targetType instanceof ParameterizedType) {
                  Type keyType = ((ParameterizedType)targetType).getActualTypeArguments()[0];
                  Type valueType = ((ParameterizedType)targetType).getActualTypeArguments()[1];
                  if (String.class != keyType) {
                     throw new IllegalArgumentException("Deserialize Map Key must be String.class");
                  } else {
                     for (String key : (Set<String>)object.values.keySet()) {
                        if (valueType instanceof Class && AppInstallChecker.isBasicType((Class)valueType)) {
                           map.put(key, object.get(key));
                        } else {
                           map.put(key, JsonDeserializer.deserialize(valueType, object.get(key)));
                        }
                     }

                     return map;
                  }
               } else {
                  throw new IllegalArgumentException("Deserialize Map must be Generics!");
               }
            }

            return result;
         default:
            // Basic types pass through unchanged, and no numeric conversion happens here.
            return value;
         }
      } catch (Throwable thrown) {
         // Everything thrown leaves unchanged, including the IllegalArgumentExceptions raised
         // above.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final boolean accepts(Class valueClass) {
      // Code 4 accepts every class, which is why it sits last in both chains. Any code other than
      // 0 to 5 falls to the basic-type test of AppInstallChecker.isBasicType.
      switch(this.type) {
      case 0:
         return valueClass.isArray();
      case 1:
         return Collection.class.isAssignableFrom(valueClass);
      case 2:
         return Date.class.isAssignableFrom(valueClass);
      case 3:
         return Enum.class.isAssignableFrom(valueClass);
      case 4:
         return true;
      case 5:
         return Map.class.isAssignableFrom(valueClass);
      default:
         return AppInstallChecker.isBasicType(valueClass);
      }
   }

   // Rethrows checked reflection exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable propagates as it is. The
      // RuntimeException return type exists only so callers can write throw sneakyThrow(...) to
      // end a path.
      throw (T)thrown;
   }
}
