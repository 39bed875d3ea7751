/*
 * Holds a Bundle and a List in final fields that the constructor sets.
 */
package com.uc.base.process_launcher;

import android.os.Bundle;

import java.util.List;

final class ServiceArguments  {
    public ServiceArguments(Bundle bundle, List list) {
        this.bundle = bundle;
        this.list = list;
    }

    final Bundle bundle;
    final List list;
}
