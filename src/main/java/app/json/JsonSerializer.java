/*
 * Converts an object graph into plain values. Basic values pass through, arrays and collections
 * become lists, dates become epoch milliseconds, enums become their names, and maps and object
 * fields become TreeMaps sorted by key. The handler chain follows the deserializer's order without
 * the set handler. serialize recurses into elements and map values, and into fields through
 * TypeHandler.serializeField.
 */
package app.json;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class JsonSerializer {
   public static final ArrayList serializers = new ArrayList();

   static {
      SerializeHandler handler = (SerializeHandler)(new TypeHandler(6));
      serializers.add(handler);
      handler = (SerializeHandler)(new TypeHandler(3));
      serializers.add(handler);
      handler = (SerializeHandler)(new TypeHandler(2));
      serializers.add(handler);
      handler = (SerializeHandler)(new TypeHandler(5));
      serializers.add(handler);
      handler = (SerializeHandler)(new TypeHandler(1));
      serializers.add(handler);
      handler = (SerializeHandler)(new TypeHandler(0));
      serializers.add(handler);
      handler = (SerializeHandler)(new TypeHandler(4));
      serializers.add(handler);
   }

   public static Object serialize(Object value) {
      // A null input returns at once, before any handler is consulted.
      if (value == null) {
         return null;
      } else {
         for (SerializeHandler serializer : (ArrayList<SerializeHandler>)serializers) {
            Class valueClass = value.getClass();
            // Every entry in the list is a TypeHandler, so this cast holds. Adding another
            // SerializeHandler implementation to the list would make it throw ClassCastException.
            TypeHandler handler = (TypeHandler)serializer;
            if (handler.accepts(valueClass)) {
               Object result;
               switch(handler.type) {
               // Elements are read through java.lang.reflect.Array, so primitive arrays work as
               // well as object arrays. For example, int[]{1, 2} becomes a list of two boxed,
               // recursively serialized elements.
               case 0: {
                  Object items = value;
                  ArrayList list = new ArrayList();
                  int length = Array.getLength(items);

                  for(int i = 0; i < length; ++i) {
                     list.add(serialize(Array.get(items, i)));
                  }

                  result = list;
                  break;
               }
               case 1: {
                  ArrayList list = new ArrayList();
                  result = list;

                  for (Object item : (Iterable)value) {
                     list.add(serialize(item));
                  }

                  break;
               }
               case 2:
                  // A Date 1.5 seconds after the epoch serializes to 1500L, the Long form that
                  // TypeHandler's date case reads back.
                  result = ((Date)value).getTime();
                  break;
               case 3:
                  result = ((Enum)value).name();
                  break;
               // Walks from the runtime class up to Object and collects every declared field of
               // each class, static ones included. Fields whose value is null are left out. The
               // subclass is visited first, so when a superclass declares the same field name, its
               // value is written last and replaces the earlier one.
               case 4: {
                  TreeMap map = new TreeMap();
                  result = map;
                  Class currentClass = value.getClass();
                  Field[] fields = currentClass.getDeclaredFields();

                  while(!currentClass.equals(Object.class)) {
                     if (fields != null && fields.length > 0) {
                        int length = fields.length;

                        for(int i = 0; i < length; ++i) {
                           Field field = fields[i];
                           Object fieldValue = TypeHandler.serializeField(field, value);
                           if (fieldValue != null) {
                              map.put(field.getName(), fieldValue);
                           }
                        }
                     }

                     currentClass = currentClass.getSuperclass();
                     fields = currentClass.getDeclaredFields();
                  }

                  break;
               }
               case 5: {
                  TreeMap map = new TreeMap();
                  result = map;

                  for (Map.Entry entry : (Set<Map.Entry>)((Map)value).entrySet()) {
                     // Any key that is not a String aborts the whole serialization, and a null key
                     // fails this check too. The String keys that pass are sorted by the TreeMap.
                     if (!(entry.getKey() instanceof String)) {
                        throw new IllegalArgumentException("Map key must be String!");
                     }

                     map.put((String)entry.getKey(), serialize(entry.getValue()));
                  }

                  break;
               }
               // Values that AppInstallChecker.isBasicType reports as basic are returned as they
               // are.
               default:
                  result = value;
                  break;
               }

               // For a non-null value, every case above yields a non-null result, so the first
               // accepting handler decides the output.
               if (result != null) {
                  return result;
               }
            }
         }

         throw new IllegalArgumentException("Unsupported Class : " + value.getClass());
      }
   }
}
