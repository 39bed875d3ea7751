/*
 * Mutable record of one request's traffic: referrer, protocol type, request id, and upstream and
 * downstream counts.
 */
package flow.stat;

public final class FlowStat {
    public String refer;
    public String protocolType;
    public String reqIdentifier;
    public long upstream;
    public long downstream;

   @Override
   public final String toString() {
      // The text labels are spelled protocoltype and req_identifier, unlike the field names, and
      // null strings print as null.
      return "FlowStat{refer='" + this.refer + '\'' + ", protocoltype='" + this.protocolType + '\'' + ", req_identifier='" + this.reqIdentifier + '\'' + ", upstream=" + this.upstream + ", downstream=" + this.downstream + '}';
   }
}
