package com.beldalix.boost.base;

import com.beldalix.core.ibasics.StatusCodes;
import com.beldalix.core.ibasics.UtPageProvider;

/* 页面流程抽象，基于 UtPageProvider 扩展追踪参数 */
public interface ProcessPageProvider extends UtPageProvider {
    /**
     * True when this provider reports a fake tracking page instead of a real one.
     */
    public boolean getFakeUtPage();

    /**
     * Tracking parameters this page adds on top of UtPageProvider.
     */
    public StatusCodes getPageUTParams();

    public PageUtCoordinator getUtCoordinator();
}
