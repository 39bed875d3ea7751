/*
 * Bundles ten unrelated orderings in one Comparator. kind chooses the case, and target supplies a
 * comparator, button group, priority accessor or test history when the case needs one. Kind 0
 * orders solver variables by id for GoalRow.addVariable. The other cases order int arrays, pairs,
 * map entries, buttons, scored and positioned items, Y_2 values, providers and test descriptions.
 */
package solver;

import androidx.core.util.Pair;

import com.google.android.gms.internal.fido.zzbg;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import io.grpc.Y_2;
import io.grpc.ServiceProviders;

import java.util.Comparator;
import java.util.Map;

import ordering.PositionedItem;
import ranking.ScoredItem;

import org.junit.experimental.max.MaxHistory;
import org.junit.runner.Description;

public final class OrderingComparator implements Comparator {
    public int kind;
    public final Object target;

    public OrderingComparator(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Starts at 1, which kind 5 and the default case keep when rhs must come first.
        int order = 1;
        switch (kind) {
            case 0:
                return ((SolverVariable) lhs).id - ((SolverVariable) rhs).id;
            case 1:
                // Orders by the first element of each array, ascending.
                return ((int[]) lhs)[0] - ((int[]) rhs)[0];
            case 2:
                float lhsPriority = ((Float) ((Pair) lhs).second).floatValue();
                float rhsPriority = ((Float) ((Pair) rhs).second).floatValue();

                // Kind 2 is descending on the Float in second. A larger lhs returns -1, and equal
                // values return 0.
                if (rhsPriority > lhsPriority) {
                    order = 1;

                } else if (lhsPriority > rhsPriority) {
                    order = -1;

                } else {
                    order = 0;
                }
                return order;
            case 3:
                // Orders map entries by their keys, using the comparator held in target.
                Comparator comparator = (Comparator) target;
                int i = zzbg.zzb;

                return comparator.compare(((Map.Entry) lhs).getKey(), ((Map.Entry) rhs).getKey());
            case 4:
                int result;
                MaterialButton materialButton1 = (MaterialButton) lhs;
                MaterialButton materialButton2 = (MaterialButton) rhs;

                // Buttons compare first by field B, then by pressed state, with false before true
                // in both, and finally by their index in the toggle group held in target.
                if (((Boolean) materialButton1.B).compareTo(Boolean.valueOf(materialButton2.B)) == 0) {

                    if (Boolean.valueOf(materialButton1.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed())) == 0) {
                        MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) target;

                        result = Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton1))
                                .compareTo(Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton2)));

                    } else {
                        result = Boolean.valueOf(materialButton1.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
                    }

                } else {
                    result = Boolean.valueOf(materialButton1.B).compareTo(Boolean.valueOf(materialButton2.B));
                }
                return result;
            case 5:
                ScoredItem lhsCell = (ScoredItem) lhs;
                ScoredItem rhsCell = (ScoredItem) rhs;

                // higher scores first
                if (lhsCell.score() > rhsCell.score()) {
                    order = -1;

                } else if (lhsCell.score() < rhsCell.score()) {

                } else {
                    order = 0;
                }
                return order;
            case 6:
                // Orders by position, ascending.
                return ((PositionedItem) lhs).position - ((PositionedItem) rhs).position;
            case 7:
                // Orders by c(), ascending.
                return ((Y_2) lhs).c() - ((Y_2) rhs).c();
            case 8:
                ServiceProviders.PriorityAccessor accessor = (ServiceProviders.PriorityAccessor) target;

                // The lower priority from the accessor comes first; equal priorities fall back to
                // class names, so equally ranked providers still get a fixed order.
                int weight1 = accessor.getPriority(lhs) - accessor.getPriority(rhs);
                return weight1 == 0 ? lhs.getClass().getName().compareTo(rhs.getClass().getName()) : weight1;
            default:
                Description description1 = (Description) lhs;
                Description description2 = (Description) rhs;

                // Default case, which is kind 9 via the MaxHistory constructor: a new lhs goes
                // first even if rhs is also new; otherwise a new rhs goes first.
                if (((MaxHistory) target).isNewTest(description1)) {
                    order = -1;

                } else if (((MaxHistory) target).isNewTest(description2)) {

                } else {
                    // Compares rhs's failure time with lhs's, so the more recent failure sorts
                    // first, and no recorded failure counts as 0 and sorts last. Example: lhs
                    // failed at 200 and rhs at 100; 100 compared with 200 is negative, so lhs
                    // comes first.
                    Long leftFailureTimestamp = ((MaxHistory) target).getFailureTimestamp(description2);
                    if (leftFailureTimestamp == null) {
                        leftFailureTimestamp = Long.valueOf(0);
                    }

                    Long rightFailureTimestamp = ((MaxHistory) target).getFailureTimestamp(description1);
                    if (rightFailureTimestamp == null) {
                        rightFailureTimestamp = Long.valueOf(0);
                    }
                    int timestampComparison = leftFailureTimestamp.compareTo(rightFailureTimestamp);

                    if (timestampComparison == 0) {
                        MaxHistory history = (MaxHistory) target;
                        // Equal failure times order by recorded duration, shorter first.
                        Long leftDuration = history.getTestDuration(description1);
                        Long rightDuration = history.getTestDuration(description2);
                        order = leftDuration.compareTo(rightDuration);

                    } else {
                        order = timestampComparison;
                    }
                }
                return order;
        }
    }

    public OrderingComparator(MaxHistory history) {
        // Kind 9 is the default case of compare.
        this(history, 9);
    }
}
