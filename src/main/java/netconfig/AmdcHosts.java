/*
 * Holds per-environment host tables, each indexed by the environment mode that GlobalRuntimeInfo
 * reports.
 */
package netconfig;

import app.netconfig.GlobalRuntimeInfo;

public abstract class AmdcHosts {
    public static final String[] emptyList = new String[0];
    /**
     * Every table has three slots, one per environment mode; in the two tables below, the third
     * slot is null.
     */
    public static final String[] defaultHosts = {"amdc.m.taobao.com", "amdc.wapa.taobao.com", "amdc.taobao.net"};
    public static final String[][] primaryHosts = {new String[]{util.DensityUtil.decodeNumber(59082113219L), util.DensityUtil.decodeNumber(59082113010L)}, new String[]{util.DensityUtil.decodeNumber(106011052006L)}, null};
    public static final String[][] fallbackHosts = {new String[]{util.DensityUtil.decodeText("7f1*-00f-1004-8042"), util.DensityUtil.decodeText("77*-01f-1004-8042")}, new String[]{util.DensityUtil.decodeText("7f1*-00f-1004-8042"), util.DensityUtil.decodeText("77*-01f-1004-8042")}, null};

    /**
     * The environment mode must be 0 to 2, or this lookup throws ArrayIndexOutOfBoundsException.
     */
    public static String getDefaultHost() {
        return defaultHosts[GlobalRuntimeInfo.env.getEnvMode()];
    }
}
