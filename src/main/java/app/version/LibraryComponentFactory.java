/*
 * Instance factory whose behavior depends on a type code. Type 0 reads a CardHolder payload and
 * derives a string from the container's Context: target SDK, minimum SDK, device form factor or
 * installer package. It wraps that string with the given name in a LibraryVersion. Any other type
 * delegates to the payload ComponentDefinition's own factory and wraps the call in a trace section
 * named after name.
 */
package app.version;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Trace;

import com.google.firebase.components.ComponentContainer;

import card.CardHolder;

import com.google.firebase.FirebaseCommonRegistrar;

import components.ComponentDefinition;
import components.InstanceFactory;

public final class LibraryComponentFactory implements InstanceFactory {

    /**
     * Selects the branch in create: 0 builds a LibraryVersion, and every other value delegates to
     * a ComponentDefinition; the payload must match the chosen branch or the cast fails.
     */
    public final int type;
    public final String name;
    public final Object payload;

    public LibraryComponentFactory(int type, String name, Object payload) {
        this.type = type;
        this.name = name;
        this.payload = payload;
    }

    @Override
    public final Object create(ComponentContainer container) {
        Object result;
        int type = this.type;
        Object payload = this.payload;
        String name = this.name;
        switch (type) {
            case 0: {
                // Builds a library version from an attribute of the running app or device
                CardHolder holder = (CardHolder) payload;
                Context context = container.get(Context.class);
                String value = "";
                // The holder's own type picks which attribute becomes the version; the value stays
                // empty when the attribute cannot be read.
                switch (holder.type) {
                    case 25: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.targetSdkVersion);
                        }
                        break;
                    }
                    case 26: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.minSdkVersion);
                        }
                        break;
                    }
                    // Television, watch and automotive are checked in that order, and embedded
                    // only from API 26; a device matching none leaves the value empty.
                    case 27: {
                        int sdkInt = Build.VERSION.SDK_INT;
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto";
                        } else if (sdkInt >= 26 && context.getPackageManager()
                                .hasSystemFeature("android.hardware.type.embedded")) {
                            value = "embedded";
                        }
                        break;
                    }
                    // Any other holder type reports the installer package, passed through
                    // FirebaseCommonRegistrar.a; an app with no recorded installer gets an empty
                    // value.
                    default: {
                        String installerPackageName = context.getPackageManager()
                                .getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            value = FirebaseCommonRegistrar.a(installerPackageName);
                        }
                        break;
                    }
                }
                return new LibraryVersion(name, value);
            }
            default: {
                ComponentDefinition definition = (ComponentDefinition) payload;
                // The finally block ends the section even when the delegate throws, so begin and
                // end calls stay balanced on this thread.
                try {
                    Trace.beginSection(name);
                    result = definition.factory.create(container);
                } finally {
                    Trace.endSection();
                }
                return result;
            }
        }
    }
}
