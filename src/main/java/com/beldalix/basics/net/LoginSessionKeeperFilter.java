/*
 * An MTOP after-filter named LoginSessionKeeper whose doAfter never reads the context and always
 * returns CONTINUE.
 */
package com.beldalix.basics.net;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;

public final class LoginSessionKeeperFilter implements IAfterFilter {

    public final String doAfter(MtopContext mtopContext) {
        return "CONTINUE";
    }

    public final String getName() {
        return "LoginSessionKeeper";
    }
}
