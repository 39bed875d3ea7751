/*
 * Abstract read view of an asynchronous result: completion and success flags, the result or
 * exception, and registration of success and failure listeners run on a given executor.
 */
package tasks;

import java.util.concurrent.Executor;

public abstract class Task {
    public abstract TaskImpl addOnFailureListener(Executor executor, OnFailureListener onFailureListener);

    public abstract TaskImpl addOnSuccessListener(Executor executor, OnSuccessListener onSuccessListener);

    public abstract Exception getException();

    public abstract Object getResult();

    public abstract Object getResultAs(Class cls);

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();
}
