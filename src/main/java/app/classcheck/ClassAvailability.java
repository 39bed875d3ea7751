/*
 * Answers whether a class can be loaded by name and remembers each answer, success or failure, in
 * one shared map, so a later call for the same name skips loading and logging.
 */
package app.classcheck;

import java.util.concurrent.ConcurrentHashMap;

import app.runtime.ErrorLogger;

public abstract class ClassAvailability {

    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();

    /**
     * Checks whether a class can be loaded, caching the result per class name.
     */
    public static boolean isClassAvailable(String className) {
        ConcurrentHashMap cachemap = cache;

        try {
               Boolean success = (Boolean)cachemap.get(className);
               // Null means the name was never checked; a cached false also skips this branch and
               // is returned as it is.
               if(success == null){
                    Class.forName(className);
                    success = true;
                    cachemap.put(className,success);
               } 
               return success;
        } catch (Exception ex) {
              // failed
               cachemap.put(className,false);
               String message  = "Take it easy, class " + className + " not found!";
              ErrorLogger.log("AlipayClassUtils", message);
        }
        return false;
    }
}
