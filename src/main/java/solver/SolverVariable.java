/*
 * Models a solver variable with an id, a nine-entry values vector used by goal rows, and a list of
 * the rows that refer to it. Rows register through addRowRef. flushRows and flushRowsInto notify
 * every registered row and then forget them, and reset returns the object to an unused state.
 */
package solver;

import androidx.constraintlayout.core.SolverVariable$Type;

import java.util.Arrays;

public final class SolverVariable implements Comparable {
    public int auxCount;
    public float computedValue;
    public boolean inGoal;
    public boolean isConstant;

    /**
     * Stays -1 until assigned.
     */
    public int id;
    public int heapIndex;
    public int usageCount;

    public SolverVariable$Type type;

    public final float[] deltaValues;
    /**
     * Holds nine priority levels, read from index 8 down by GoalRow.
     */
    public final float[] values;
    /**
     * Starts with room for 16 rows and doubles when full.
     */
    public SolverRow[] rowRefs;
    public int rowRefCount;


    public SolverVariable(SolverVariable$Type type) {
        this.id = -1;
        this.heapIndex = -1;
        this.usageCount = 0;
        this.isConstant = false;
        this.deltaValues = new float[9];
        this.values = new float[9];
        this.rowRefs = new SolverRow[16];
        this.rowRefCount = 0;
        this.auxCount = 0;
        this.type = type;
    }

    public final void addRowRef(SolverRow solverRow) {
        // A row already registered is ignored, so each row appears at most once.
        for (int i = 0; i < this.rowRefCount; i++) {
            if (this.rowRefs[i] == solverRow) {
                return;
            }
        }
        SolverRow[] solverRowArr = this.rowRefs;
        int i2 = this.rowRefCount;
        if (i2 >= solverRowArr.length) {
            this.rowRefs = (SolverRow[]) Arrays.copyOf(solverRowArr, solverRowArr.length * 2);
        }
        SolverRow[] solverRowArr2 = this.rowRefs;
        int i3 = this.rowRefCount;
        solverRowArr2[i3] = solverRow;
        this.rowRefCount = i3 + 1;
    }

    public final void removeRowRef(SolverRow solverRow) {
        int i = this.rowRefCount;
        // Shifts later refs left; a row that is not registered changes nothing.
        for (int i2 = 0; i2 < i; i2++) {
            if (this.rowRefs[i2] == solverRow) {
                int i3 = i2;
                while (i3 < i - 1) {
                    SolverRow[] solverRowArr = this.rowRefs;
                    int i4 = i3 + 1;
                    solverRowArr[i3] = solverRowArr[i4];
                    i3 = i4;
                }
                this.rowRefCount--;
                return;
            }
        }
    }

    /**
     * Clears the id, type, references, goal membership and values; the used row slots are nulled
     * as well as the count reset.
     */
    public final void reset() {
        this.type = SolverVariable$Type.UNKNOWN;
        this.usageCount = 0;
        this.id = -1;
        this.heapIndex = -1;
        computedValue = 0.0f;
        this.isConstant = false;
        for (int i = 0; i < this.rowRefCount; i++) {
            this.rowRefs[i] = null;
        }
        this.rowRefCount = 0;
        this.auxCount = 0;
        this.inGoal = false;
        Arrays.fill(this.values, 0.0f);
    }

    @Override
    public final int compareTo(Object obj) {
        // Ascending id, the same order as kind 0 of OrderingComparator.
        return this.id - ((SolverVariable) obj).id;
    }

    /**
     * Fixes the variable at f and marks it constant, then lets each referencing row update from
     * it; the count read before the loop bounds it, and the list is emptied afterwards.
     */
    public final void flushRows(LinearSystem linearSystem, float f) {
        this.computedValue = f;
        this.isConstant = true;
        int i = this.rowRefCount;
        this.heapIndex = -1;
        for (int i2 = 0; i2 < i; i2++) {
            this.rowRefs[i2].updateFromVariable(linearSystem, this, false);
        }
        this.rowRefCount = 0;
    }

    /**
     * Substitutes solverRow into every row that refers to this variable, then empties the list.
     */
    public final void flushRowsInto(LinearSystem linearSystem, SolverRow solverRow) {
        int i = this.rowRefCount;
        for (int i2 = 0; i2 < i; i2++) {
            this.rowRefs[i2].addRow(linearSystem, solverRow, false);
        }
        this.rowRefCount = 0;
    }

    @Override
    public final String toString() {
        return "" + this.id;
    }
}
