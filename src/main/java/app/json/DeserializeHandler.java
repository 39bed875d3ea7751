/*
 * Converter contract: accepts tests a raw class, and deserialize builds the target value or
 * returns null.
 */
package app.json;

import java.lang.reflect.Type;

public interface DeserializeHandler {
   boolean accepts(Class valueClass);

   Object deserialize(Type targetType, Object value);
}
