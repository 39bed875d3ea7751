/*
 * Plain record of an enabled flag, a count and three strings.
 */
package app.model;

public final class RecordInfo {
    public boolean enabled;
    public int count;
    public String name;
    public String label;
    public String value;
}
