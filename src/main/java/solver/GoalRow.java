/*
 * Keeps a goal row as a list of variables in ascending id order, each carrying a nine-entry values
 * vector that is read from index 8 down as priority levels. addRow folds another row into the goal
 * by scaling that row's variable vector into each of its variables. addVariable and removeVariable
 * keep the list and each variable's inGoal flag in step, and pickPivot chooses a variable from the
 * list. Each method points the shared cursor's p field at a variable before reading or writing its
 * values through it.
 */
package solver;

import com.google.common.reflect.x_2;
import com.google.firebase.messaging.s_2;

import java.util.Arrays;

public final class GoalRow extends SolverRow {
    public x_2 cursor;
    /**
     * Only the first size entries are in use.
     */
    public SolverVariable[] rows;
    /**
     * Scratch buffer used when re-sorting rows.
     */
    public SolverVariable[] sortedRows;
    public int size;

    @Override
    public final SolverVariable pickPivot(boolean[] dontTest) {
        int j = -1;

        outer:
        for (int k = 0; k < this.size; k++) {
            SolverVariable pivot = this.rows[k];
            if (!dontTest[pivot.id]) {

                x_2 currentCursor = this.cursor;
                currentCursor.p = pivot;
                int m = 8;
                if (j == -1) {
                    // first candidate: its highest non-zero value must be negative
                    while (true) {
                        // An all-zero vector is skipped.
                        if (m < 0) {
                            continue outer;
                        }
                        float var = ((SolverVariable) currentCursor.p).values[m];
                        if (var > 0.0f) {
                            continue outer;
                        }
                        if (var < 0.0f) {
                            break;
                        }
                        m--;
                    }
                } else {
                    // later candidates: must be smaller at the highest differing value
                    float[] fArr = this.rows[j].values;
                    while (true) {
                        if (m < 0) {
                            continue outer;
                        }
                        float current = fArr[m];
                        float candidate = ((SolverVariable) currentCursor.p).values[m];
                        if (candidate == current) {
                            m--;
                            continue;
                        }
                        if (candidate < current) {
                            break;
                        }
                        continue outer;
                    }
                }

                j = k;
            }
        }
        return j == -1 ? null : this.rows[j];
    }

    @Override
    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public final void addRow(LinearSystem linearSystem, SolverRow solverRow, boolean t) {
        SolverVariable solverVariable = solverRow.variable;
        if (solverVariable == null) {
            return;
        }

        SolverRowList solverRowList = solverRow.variables;
        int pos = solverRowList.getCurrentSize();
        for (int i = 0; i < pos; i++) {
            SolverVariable variable = solverRowList.getVariable(i);
            float v = solverRowList.getVariableValue(i);
            x_2 current = this.cursor;
            current.p = variable;
            boolean added = variable.inGoal;
            if (!added) {
                // A variable new to the goal takes the scaled vector, with entries smaller than
                // 1e-4 in size set to 0; for example 0.5 × 0.0001 = 0.00005 becomes 0.
                for (int i2 = 0; i2 < 9; i2++) {
                    float g = solverVariable.values[i2] * v;
                    if (g != 0.0f) {
                        if (Math.abs(g) < 1.0E-4f) {
                            g = 0.0f;
                        }
                        ((SolverVariable) current.p).values[i2] = g;
                    } else {
                        ((SolverVariable) current.p).values[i2] = 0.0f;
                    }
                }
                addVariable(variable);
            } else {
                // Sums for a variable already in the goal also snap to 0 below 1e-4; when all nine
                // end at zero, the variable drops out.
                boolean allZero = true;
                for (int i3 = 0; i3 < 9; i3++) {
                    float[] fArr = ((SolverVariable) current.p).values;
                    float f = fArr[i3];
                    float f2 = solverVariable.values[i3] * v;
                    fArr[i3] = f + f2;
                    if (Math.abs(fArr[i3]) < 1.0E-4f) {
                        ((SolverVariable) current.p).values[i3] = 0.0f;

                    } else {
                        allZero = false;
                    }
                }
                if (allZero) {
                    ((GoalRow) current.q).removeVariable((SolverVariable) current.p);
                }
            }
            float f3 = this.constantValue;
            float f4 = v * solverRow.constantValue;
            this.constantValue = f3 + f4;
        }
        removeVariable(solverVariable);
    }

    /**
     * Appends the variable and re-sorts only when its id is smaller than the previous last one.
     * For example, ids 2,5 plus 3 give 2,5,3, which sorts to 2,3,5; a larger id keeps the order by
     * simply being appended.
     */
    public final void addVariable(SolverVariable solverVariable) {
        int i = this.size + 1;
        SolverVariable[] solverVariableArr = this.rows;
        // Grows by doubling, and the scratch buffer is sized to twice the new rows array.
        if (i > solverVariableArr.length) {
            SolverVariable[] copyOf = Arrays.copyOf(solverVariableArr, solverVariableArr.length * 2);
            this.rows = copyOf;
            this.sortedRows = Arrays.copyOf(copyOf, copyOf.length * 2);
        }
        SolverVariable[] solverVariableArr2 = this.rows;
        int i2 = this.size;
        solverVariableArr2[i2] = solverVariable;
        int i3 = i2 + 1;
        this.size = i3;
        if (i3 > 1 && solverVariableArr2[i2 - 1].id > solverVariable.id) {
            int i4 = 0;
            int i5;
            while (true) {
                i5 = this.size;
                if (i4 >= i5) {
                    break;
                }
                this.sortedRows[i4] = this.rows[i4];
                i4++;
            }
            // Kind 0 of OrderingComparator orders by ascending id.
            Arrays.sort(this.sortedRows, 0, i5, new OrderingComparator(this, 0));

            for (int i6 = 0; i6 < this.size; i6++) {
                this.rows[i6] = this.sortedRows[i6];
            }
        }
        // Marks membership and registers this row among the variable's references.
        solverVariable.inGoal = true;
        solverVariable.addRowRef(this);
    }

    public final void removeVariable(SolverVariable solverVariable) {
        // Shifts later entries left so the id order is kept; a variable not in the row leaves it
        // unchanged.
        for (int i = 0; i < this.size; i++) {
            if (this.rows[i] == solverVariable) {
                while (i < this.size - 1) {
                    SolverVariable[] solverVariableArr = this.rows;
                    int i2 = i + 1;
                    solverVariableArr[i] = solverVariableArr[i2];
                    i = i2;
                }
                this.size--;
                solverVariable.inGoal = false;
                return;
            }
        }
    }

    @Override
    public final String toString() {
        // Shows the constant, then each variable as printed through the cursor.
        String str = " goal -> (" + this.constantValue + ") : ";
        for (int i = 0; i < this.size; i++) {
            SolverVariable solverVariable = this.rows[i];
            x_2 currentCursor = this.cursor;
            currentCursor.p = solverVariable;
            str = str + currentCursor + " ";
        }
        return str;
    }

    public GoalRow(s_2 source) {
        super(source);
    }

}
