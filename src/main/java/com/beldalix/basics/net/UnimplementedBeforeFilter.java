/*
 * An MTOP before-filter whose methods never return normally, since throwing null raises a
 * NullPointerException on each call.
 */
package com.beldalix.basics.net;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IBeforeFilter;

public final class UnimplementedBeforeFilter implements IBeforeFilter {

    public final String doBefore(MtopContext mtopContext) {
        throw null;
    }

    public final String getName() {
        throw null;
    }
}
