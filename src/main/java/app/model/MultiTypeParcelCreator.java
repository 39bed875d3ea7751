package app.model;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.CursorWindow;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.auth.AccountChangeEvent;
import com.google.android.gms.auth.AccountChangeEventsRequest;
import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.auth.TokenData;
import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenResult;
import com.google.android.gms.auth.api.identity.SavePasswordRequest;
import com.google.android.gms.auth.api.identity.SavePasswordResult;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.identity.SignInPassword;
import com.google.android.gms.auth.api.proxy.ProxyRequest;
import com.google.android.gms.auth.api.proxy.ProxyResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.cloudmessaging.zzd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.converter.zac;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential;

import java.util.ArrayList;

// One creator for several parcelable types; typeIndex selects which type is read and created.
public final class MultiTypeParcelCreator implements Parcelable.Creator {

    public final int typeIndex;

    public MultiTypeParcelCreator(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.typeIndex) {
            case 0: {
                int n26 = SafeParcelReader.validateObjectHeader(parcel);
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < n26) {
                    int n3 = parcel.readInt();
                    if ((char) n3 != '\u0001') {
                        SafeParcelReader.skipUnknownField(parcel, n3);
                        continue;
                    }
                    pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, n3, PendingIntent.CREATOR);
                }
                SafeParcelReader.ensureAtEnd(parcel, n26);
                return new SaveAccountLinkingTokenResult(pendingIntent);
            }
            case 1: {
                int n25 = SafeParcelReader.validateObjectHeader(parcel);
                SignInPassword signInPassword = null;
                String string17 = null;
                int n24 = 0;
                while (parcel.dataPosition() < n25) {
                    int n3 = parcel.readInt();
                    switch ((char) n3) {
                        case '\u0001': {
                            signInPassword = (SignInPassword) SafeParcelReader.createParcelable(parcel, n3, SignInPassword.CREATOR);
                            continue;
                        }
                        case '\u0002': {
                            string17 = SafeParcelReader.createString(parcel, n3);
                            continue;
                        }
                        case '\u0003': {
                            n24 = SafeParcelReader.readInt(parcel, n3);
                            continue;
                        }
                    }
                    SafeParcelReader.skipUnknownField(parcel, n3);
                }
                SafeParcelReader.ensureAtEnd(parcel, n25);
                return new SavePasswordRequest(signInPassword, string17, n24);
            }
            case 2: {
                int n24 = SafeParcelReader.validateObjectHeader(parcel);
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < n24) {
                    int n25 = parcel.readInt();
                    if ((char) n25 != '\u0001') {
                        SafeParcelReader.skipUnknownField(parcel, n25);
                        continue;
                    }
                    pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, n25, PendingIntent.CREATOR);
                }
                SafeParcelReader.ensureAtEnd(parcel, n24);
                return new SavePasswordResult(pendingIntent);
            }
            case 3: {
                int n28 = SafeParcelReader.validateObjectHeader(parcel);
                String string15 = null;
                String string2 = null;
                String string3 = null;
                String string4 = null;
                Uri uri3 = null;
                String string5 = null;
                String string6 = null;
                String string7 = null;
                PublicKeyCredential publicKeyCredential = null;
                while (parcel.dataPosition() < n28) {
                    int n24 = parcel.readInt();
                    switch ((char) n24) {
                        case '\u0001': {
                            string15 = SafeParcelReader.createString(parcel, n24);
                            continue;
                        }
                        case '\u0002': {
                            string2 = SafeParcelReader.createString(parcel, n24);
                            continue;
                        }
                        case '\u0003': {
                            string3 = SafeParcelReader.createString(parcel, n24);
                            continue;
                        }
                        case '\u0004': {
                            string4 = SafeParcelReader.createString(parcel, n24);
                            continue;
                        }
                        case '\u0005': {
                            uri3 = (Uri) SafeParcelReader.createParcelable(parcel, n24, Uri.CREATOR);
                            continue;
                        }
                        case '\u0006': {
                            string5 = SafeParcelReader.createString(parcel, n24);
                            continue;
                        }
                        case '\u0007': {
                            string6 = SafeParcelReader.createString(parcel, n24);
                            continue;
                        }
                        case '\b': {
                            string7 = SafeParcelReader.createString(parcel, n24);
                            continue;
                        }
                        case '\t': {
                            publicKeyCredential = (PublicKeyCredential) SafeParcelReader.createParcelable(parcel, n24, PublicKeyCredential.CREATOR);
                            continue;
                        }
                    }
                    SafeParcelReader.skipUnknownField(parcel, n24);
                }
                SafeParcelReader.ensureAtEnd(parcel, n28);
                return new SignInCredential(string15, string2, string3, string4, uri3, string5, string6, string7, publicKeyCredential);
            }
            case 4: {
                int n24 = SafeParcelReader.validateObjectHeader(parcel);
                String string3 = null;
                String string2 = null;
                while (parcel.dataPosition() < n24) {
                    int n25 = parcel.readInt();
                    switch ((char) n25) {
                        case '\u0001': {
                            string3 = SafeParcelReader.createString(parcel, n25);
                            continue;
                        }
                        case '\u0002': {
                            string2 = SafeParcelReader.createString(parcel, n25);
                            continue;
                        }
                    }
                    SafeParcelReader.skipUnknownField(parcel, n25);
                }
                SafeParcelReader.ensureAtEnd(parcel, n24);
                return new SignInPassword(string3, string2);
            }
            case 5: {
                int n25 = SafeParcelReader.validateObjectHeader(parcel);
                int n24 = 0;
                int n3 = 0;
                String string4 = null;
                byte[] arrby = null;
                Bundle bundle4 = null;
                long l3 = 0L;
                while (parcel.dataPosition() < n25) {
                    int n29 = parcel.readInt();
                    switch ((char) n29) {
                        case '\u0001': {
                            string4 = SafeParcelReader.createString(parcel, n29);
                            continue;
                        }
                        case '\u0002': {
                            n3 = SafeParcelReader.readInt(parcel, n29);
                            continue;
                        }
                        case '\u0003': {
                            l3 = SafeParcelReader.readLong(parcel, n29);
                            continue;
                        }
                        case '\u0004': {
                            arrby = SafeParcelReader.createByteArray(parcel, n29);
                            continue;
                        }
                        case '\u0005': {
                            bundle4 = SafeParcelReader.createBundle(parcel, n29);
                            continue;
                        }
                        case '\u03e8': {
                            n24 = SafeParcelReader.readInt(parcel, n29);
                            continue;
                        }
                    }
                    SafeParcelReader.skipUnknownField(parcel, n29);
                }
                SafeParcelReader.ensureAtEnd(parcel, n25);
                return new ProxyRequest(n24, string4, n3, l3, arrby, bundle4);
            }
            case 6: {
                int n25 = SafeParcelReader.validateObjectHeader(parcel);
                int n24 = 0;
                int n3 = 0;
                int n2 = 0;
                PendingIntent pendingIntent2 = null;
                Bundle bundle3 = null;
                byte[] arrby = null;
                while (parcel.dataPosition() < n25) {
                    int n30 = parcel.readInt();
                    switch ((char) n30) {
                        case '\u0001': {
                            n3 = SafeParcelReader.readInt(parcel, n30);
                            continue;
                        }
                        case '\u0002': {
                            pendingIntent2 = (PendingIntent) SafeParcelReader.createParcelable(parcel, n30, PendingIntent.CREATOR);
                            continue;
                        }
                        case '\u0003': {
                            n2 = SafeParcelReader.readInt(parcel, n30);
                            continue;
                        }
                        case '\u0004': {
                            bundle3 = SafeParcelReader.createBundle(parcel, n30);
                            continue;
                        }
                        case '\u0005': {
                            arrby = SafeParcelReader.createByteArray(parcel, n30);
                            continue;
                        }
                        case '\u03e8': {
                            n24 = SafeParcelReader.readInt(parcel, n30);
                            continue;
                        }
                    }
                    SafeParcelReader.skipUnknownField(parcel, n30);
                }
                SafeParcelReader.ensureAtEnd(parcel, n25);
                return new ProxyResponse(n24, n3, pendingIntent2, n2, bundle3, arrby);
            }
            case 7: {
                int n2 = SafeParcelReader.validateObjectHeader(parcel);
                int n3 = 0;
                int n24 = 0;
                Bundle bundle2 = null;
                while (parcel.dataPosition() < n2) {
                    int n25 = parcel.readInt();
                    if ((char) n25 != '\u0001') {
                        if ((char) n25 != '\u0002') {
                            if ((char) n25 != '\u0003') {
                                SafeParcelReader.skipUnknownField(parcel, n25);
                                continue;
                            }
                            bundle2 = SafeParcelReader.createBundle(parcel, n25);
                            continue;
                        }
                        n24 = SafeParcelReader.readInt(parcel, n25);
                        continue;
                    }
                    n3 = SafeParcelReader.readInt(parcel, n25);
                }
                SafeParcelReader.ensureAtEnd(parcel, n2);
                return new GoogleSignInOptionsExtensionParcelable(n3, n24, bundle2);
            }
            case 8: {
                int n31 = SafeParcelReader.validateObjectHeader(parcel);
                String string = null;
                GoogleSignInOptions googleSignInOptions = null;
                while (parcel.dataPosition() < n31) {
                    int n32 = parcel.readInt();
                    if ((char) n32 != '\u0002') {
                        if ((char) n32 != '\u0005') {
                            SafeParcelReader.skipUnknownField(parcel, n32);
                            continue;
                        }
                        googleSignInOptions = (GoogleSignInOptions) SafeParcelReader.createParcelable(parcel, n32, GoogleSignInOptions.CREATOR);
                        continue;
                    }
                    string = SafeParcelReader.createString(parcel, n32);
                }
                SafeParcelReader.ensureAtEnd(parcel, n31);
                return new SignInConfiguration(string, googleSignInOptions);
            }
            case 9: {
                int n33 = SafeParcelReader.validateObjectHeader(parcel);
                String string18 = null;
                String string19 = null;
                String string20 = null;
                Uri uri2 = null;
                String string21 = null;
                String string22 = null;
                ArrayList arrayList = null;
                String string23 = null;
                String string24 = null;
                long l2 = 0L;
                String string = null;
                int n24 = 0;
                while (parcel.dataPosition() < n33) {
                    int n25 = parcel.readInt();
                    switch ((char) n25) {
                        case '\u0001': {
                            n24 = SafeParcelReader.readInt(parcel, n25);
                            continue;
                        }
                        case '\u0002': {
                            string = SafeParcelReader.createString(parcel, n25);
                            continue;
                        }
                        case '\u0003': {
                            string18 = SafeParcelReader.createString(parcel, n25);
                            continue;
                        }
                        case '\u0004': {
                            string20 = SafeParcelReader.createString(parcel, n25);
                            continue;
                        }
                        case '\u0005': {
                            string21 = SafeParcelReader.createString(parcel, n25);
                            continue;
                        }
                        case '\u0006': {
                            uri2 = (Uri) SafeParcelReader.createParcelable(parcel, n25, Uri.CREATOR);
                            continue;
                        }
                        case '\u0007': {
                            string19 = SafeParcelReader.createString(parcel, n25);
                            continue;
                        }
                        case '\b': {
                            l2 = SafeParcelReader.readLong(parcel, n25);
                            continue;
                        }
                        case '\t': {
                            string22 = SafeParcelReader.createString(parcel, n25);
                            continue;
                        }
                        case '\n': {
                            arrayList = SafeParcelReader.createTypedList(parcel, n25, Scope.CREATOR);
                            continue;
                        }
                        case '\u000b': {
                            string23 = SafeParcelReader.createString(parcel, n25);
                            continue;
                        }
                        case '\f': {
                            string24 = SafeParcelReader.createString(parcel, n25);
                            continue;
                        }
                    }
                    SafeParcelReader.skipUnknownField(parcel, n25);
                }
                SafeParcelReader.ensureAtEnd(parcel, n33);
                return new GoogleSignInAccount(n24, string, string18, string20, string21, uri2, string19, l2, string22, arrayList, string23, string24);
            }
            case 10: {
                int n24 = SafeParcelReader.validateObjectHeader(parcel);
                int n18 = 0;
                boolean bl = false;
                boolean bl3 = false;
                boolean bl2 = false;
                ArrayList arrayList2 = null;
                Account account = null;
                String string16 = null;
                String string10 = null;
                ArrayList arrayList3 = null;
                String string25 = null;
                while (parcel.dataPosition() < n24) {
                    int n25 = parcel.readInt();
                    switch ((char) n25) {
                        case '\u0001': {
                            n18 = SafeParcelReader.readInt(parcel, n25);
                            continue;
                        }
                        case '\u0002': {
                            arrayList2 = SafeParcelReader.createTypedList(parcel, n25, Scope.CREATOR);
                            continue;
                        }
                        case '\u0003': {
                            account = (Account) SafeParcelReader.createParcelable(parcel, n25, Account.CREATOR);
                            continue;
                        }
                        case '\u0004': {
                            bl = SafeParcelReader.readBoolean(parcel, n25);
                            continue;
                        }
                        case '\u0005': {
                            bl3 = SafeParcelReader.readBoolean(parcel, n25);
                            continue;
                        }
                        case '\u0006': {
                            bl2 = SafeParcelReader.readBoolean(parcel, n25);
                            continue;
                        }
                        case '\u0007': {
                            string16 = SafeParcelReader.createString(parcel, n25);
                            continue;
                        }
                        case '\b': {
                            string10 = SafeParcelReader.createString(parcel, n25);
                            continue;
                        }
                        case '\t': {
                            arrayList3 = SafeParcelReader.createTypedList(parcel, n25, GoogleSignInOptionsExtensionParcelable.CREATOR);
                            continue;
                        }
                        case '\n': {
                            string25 = SafeParcelReader.createString(parcel, n25);
                            continue;
                        }
                    }
                    SafeParcelReader.skipUnknownField(parcel, n25);
                }
                SafeParcelReader.ensureAtEnd(parcel, n24);
                return new GoogleSignInOptions(n18, arrayList2, account, bl, bl3, bl2, string16, string10, arrayList3, string25);
            }
            case 11: {
                int n3 = SafeParcelReader.validateObjectHeader(parcel);
                String string16 = "";
                String string10 = "";
                GoogleSignInAccount googleSignInAccount2 = null;
                while (parcel.dataPosition() < n3) {
                    int n24 = parcel.readInt();
                    if ((char) n24 != '\u0004') {
                        if ((char) n24 != '\u0007') {
                            if ((char) n24 != '\b') {
                                SafeParcelReader.skipUnknownField(parcel, n24);
                                continue;
                            }
                            string10 = SafeParcelReader.createString(parcel, n24);
                            continue;
                        }
                        googleSignInAccount2 = (GoogleSignInAccount) SafeParcelReader.createParcelable(parcel, n24, GoogleSignInAccount.CREATOR);
                        continue;
                    }
                    string16 = SafeParcelReader.createString(parcel, n24);
                }
                SafeParcelReader.ensureAtEnd(parcel, n3);
                return new SignInAccount(string16, googleSignInAccount2, string10);
            }
            case 12: {
                int n24 = SafeParcelReader.validateObjectHeader(parcel);
                int n18 = 0;
                int n3 = 0;
                int n2 = 0;
                long l2 = 0L;
                String string = null;
                String string16 = null;
                while (parcel.dataPosition() < n24) {
                    int n10 = parcel.readInt();
                    if ((char) n10 != '\u0001') {
                        if ((char) n10 != '\u0002') {
                            if ((char) n10 != '\u0003') {
                                if ((char) n10 != '\u0004') {
                                    if ((char) n10 != '\u0005') {
                                        if ((char) n10 != '\u0006') {
                                            SafeParcelReader.skipUnknownField(parcel, n10);
                                            continue;
                                        }
                                        string16 = SafeParcelReader.createString(parcel, n10);
                                        continue;
                                    }
                                    n2 = SafeParcelReader.readInt(parcel, n10);
                                    continue;
                                }
                                n3 = SafeParcelReader.readInt(parcel, n10);
                                continue;
                            }
                            string = SafeParcelReader.createString(parcel, n10);
                            continue;
                        }
                        l2 = SafeParcelReader.readLong(parcel, n10);
                        continue;
                    }
                    n18 = SafeParcelReader.readInt(parcel, n10);
                }
                SafeParcelReader.ensureAtEnd(parcel, n24);
                return new AccountChangeEvent(n18, l2, string, n3, n2, string16);
            }
            case 13: {
                int n3 = SafeParcelReader.validateObjectHeader(parcel);
                Account account = null;
                String string16 = null;
                int n18 = 0;
                int n24 = 0;
                while (parcel.dataPosition() < n3) {
                    int n34 = parcel.readInt();
                    if ((char) n34 != '\u0001') {
                        if ((char) n34 != '\u0002') {
                            if ((char) n34 != '\u0003') {
                                if ((char) n34 != '\u0004') {
                                    SafeParcelReader.skipUnknownField(parcel, n34);
                                    continue;
                                }
                                account = (Account) SafeParcelReader.createParcelable(parcel, n34, Account.CREATOR);
                                continue;
                            }
                            string16 = SafeParcelReader.createString(parcel, n34);
                            continue;
                        }
                        n24 = SafeParcelReader.readInt(parcel, n34);
                        continue;
                    }
                    n18 = SafeParcelReader.readInt(parcel, n34);
                }
                SafeParcelReader.ensureAtEnd(parcel, n3);
                return new AccountChangeEventsRequest(n18, n24, string16, account);
            }
            case 14: {
                int n18 = SafeParcelReader.validateObjectHeader(parcel);
                int n3 = 0;
                ArrayList arrayList4 = null;
                while (parcel.dataPosition() < n18) {
                    int n24 = parcel.readInt();
                    if ((char) n24 != '\u0001') {
                        if ((char) n24 != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, n24);
                            continue;
                        }
                        arrayList4 = SafeParcelReader.createTypedList(parcel, n24, AccountChangeEvent.CREATOR);
                        continue;
                    }
                    n3 = SafeParcelReader.readInt(parcel, n24);
                }
                SafeParcelReader.ensureAtEnd(parcel, n18);
                return new AccountChangeEventsResponse(n3, arrayList4);
            }
            case 15: {
                int n24 = SafeParcelReader.validateObjectHeader(parcel);
                int n18 = 0;
                String string16 = null;
                Long l2 = null;
                boolean bl = false;
                boolean bl3 = false;
                ArrayList arrayList2 = null;
                String string17 = null;
                while (parcel.dataPosition() < n24) {
                    int n25 = parcel.readInt();
                    switch ((char) n25) {
                        case '\u0001': {
                            n18 = SafeParcelReader.readInt(parcel, n25);
                            continue;
                        }
                        case '\u0002': {
                            string16 = SafeParcelReader.createString(parcel, n25);
                            continue;
                        }
                        case '\u0003': {
                            l2 = SafeParcelReader.readLongObject(parcel, n25);
                            continue;
                        }
                        case '\u0004': {
                            bl = SafeParcelReader.readBoolean(parcel, n25);
                            continue;
                        }
                        case '\u0005': {
                            bl3 = SafeParcelReader.readBoolean(parcel, n25);
                            continue;
                        }
                        case '\u0006': {
                            arrayList2 = SafeParcelReader.createStringList(parcel, n25);
                            continue;
                        }
                        case '\u0007': {
                            string17 = SafeParcelReader.createString(parcel, n25);
                            continue;
                        }
                    }
                    SafeParcelReader.skipUnknownField(parcel, n25);
                }
                SafeParcelReader.ensureAtEnd(parcel, n24);
                return new TokenData(n18, string16, l2, bl, bl3, arrayList2, string17);
            }
            case 16: {
                int n35 = SafeParcelReader.validateObjectHeader(parcel);
                Intent intent = null;
                while (parcel.dataPosition() < n35) {
                    int n36 = parcel.readInt();
                    if ((char) n36 != '\u0001') {
                        SafeParcelReader.skipUnknownField(parcel, n36);
                        continue;
                    }
                    intent = (Intent) SafeParcelReader.createParcelable(parcel, n36, Intent.CREATOR);
                }
                SafeParcelReader.ensureAtEnd(parcel, n35);
                return new CloudMessage(intent);
            }
            case 17: {
                IBinder iBinder = parcel.readStrongBinder();
                return new zzd(iBinder);
            }
            case 18: {
                int n24 = SafeParcelReader.validateObjectHeader(parcel);
                int n18 = 0;
                String string16 = null;
                while (parcel.dataPosition() < n24) {
                    int n10 = parcel.readInt();
                    if ((char) n10 != '\u0001') {
                        if ((char) n10 != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, n10);
                            continue;
                        }
                        string16 = SafeParcelReader.createString(parcel, n10);
                        continue;
                    }
                    n18 = SafeParcelReader.readInt(parcel, n10);
                }
                SafeParcelReader.ensureAtEnd(parcel, n24);
                return new Scope(n18, string16);
            }
            case 19: {
                int n37 = SafeParcelReader.validateObjectHeader(parcel);
                int n18 = 0;
                String string16 = null;
                PendingIntent pendingIntent = null;
                ConnectionResult connectionResult = null;
                while (parcel.dataPosition() < n37) {
                    int n24 = parcel.readInt();
                    if ((char) n24 != '\u0001') {
                        if ((char) n24 != '\u0002') {
                            if ((char) n24 != '\u0003') {
                                if ((char) n24 != '\u0004') {
                                    SafeParcelReader.skipUnknownField(parcel, n24);
                                    continue;
                                }
                                connectionResult = (ConnectionResult) SafeParcelReader.createParcelable(parcel, n24, ConnectionResult.CREATOR);
                                continue;
                            }
                            pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, n24, PendingIntent.CREATOR);
                            continue;
                        }
                        string16 = SafeParcelReader.createString(parcel, n24);
                        continue;
                    }
                    n18 = SafeParcelReader.readInt(parcel, n24);
                }
                SafeParcelReader.ensureAtEnd(parcel, n37);
                return new Status(n18, string16, pendingIntent, connectionResult);
            }
            case 20: {
                int n38 = SafeParcelReader.validateObjectHeader(parcel);
                int n24 = 0;
                ParcelFileDescriptor parcelFileDescriptor = null;
                int n9 = 0;
                while (parcel.dataPosition() < n38) {
                    int n10 = parcel.readInt();
                    if ((char) n10 != '\u0001') {
                        if ((char) n10 != '\u0002') {
                            if ((char) n10 != '\u0003') {
                                SafeParcelReader.skipUnknownField(parcel, n10);
                                continue;
                            }
                            n9 = SafeParcelReader.readInt(parcel, n10);
                            continue;
                        }
                        parcelFileDescriptor = (ParcelFileDescriptor) SafeParcelReader.createParcelable(parcel, n10, ParcelFileDescriptor.CREATOR);
                        continue;
                    }
                    n24 = SafeParcelReader.readInt(parcel, n10);
                }
                SafeParcelReader.ensureAtEnd(parcel, n38);
                return new BitmapTeleporter(n24, parcelFileDescriptor, n9);
            }
            case 21: {
                int n10 = SafeParcelReader.validateObjectHeader(parcel);
                int n9 = 0;
                int n24 = 0;
                String[] arrstring = null;
                CursorWindow[] arrcursorWindow = null;
                Bundle bundle = null;
                while (parcel.dataPosition() < n10) {
                    int n11 = parcel.readInt();
                    switch ((char) n11) {
                        case '\u0001': {
                            arrstring = SafeParcelReader.createStringArray(parcel, n11);
                            continue;
                        }
                        case '\u0002': {
                            arrcursorWindow = (CursorWindow[]) SafeParcelReader.createTypedArray(parcel, n11, CursorWindow.CREATOR);
                            continue;
                        }
                        case '\u0003': {
                            n24 = SafeParcelReader.readInt(parcel, n11);
                            continue;
                        }
                        case '\u0004': {
                            bundle = SafeParcelReader.createBundle(parcel, n11);
                            continue;
                        }
                        case '\u03e8': {
                            n9 = SafeParcelReader.readInt(parcel, n11);
                            continue;
                        }
                    }
                    SafeParcelReader.skipUnknownField(parcel, n11);
                }
                SafeParcelReader.ensureAtEnd(parcel, n10);
                DataHolder dataHolder = new DataHolder(n9, arrstring, arrcursorWindow, n24, bundle);
                dataHolder.zad();
                return dataHolder;
            }
            case 22: {
                int n24 = SafeParcelReader.validateObjectHeader(parcel);
                int n18 = 0;
                int n10 = 0;
                int n3 = 0;
                Uri uri = null;
                while (parcel.dataPosition() < n24) {
                    int n2 = parcel.readInt();
                    if ((char) n2 != '\u0001') {
                        if ((char) n2 != '\u0002') {
                            if ((char) n2 != '\u0003') {
                                if ((char) n2 != '\u0004') {
                                    SafeParcelReader.skipUnknownField(parcel, n2);
                                    continue;
                                }
                                n3 = SafeParcelReader.readInt(parcel, n2);
                                continue;
                            }
                            n18 = SafeParcelReader.readInt(parcel, n2);
                            continue;
                        }
                        uri = (Uri) SafeParcelReader.createParcelable(parcel, n2, Uri.CREATOR);
                        continue;
                    }
                    n10 = SafeParcelReader.readInt(parcel, n2);
                }
                SafeParcelReader.ensureAtEnd(parcel, n24);
                return new WebImage(n10, uri, n18, n3);
            }
            case 23: {
                int n2 = SafeParcelReader.validateObjectHeader(parcel);
                String string2 = null;
                String string26 = null;
                boolean bl = false;
                ArrayList arrayList = null;
                while (parcel.dataPosition() < n2) {
                    int n24 = parcel.readInt();
                    if ((char) n24 != '\u0001') {
                        if ((char) n24 != '\u0002') {
                            if ((char) n24 != '\u0003') {
                                if ((char) n24 != '\u0004') {
                                    SafeParcelReader.skipUnknownField(parcel, n24);
                                    continue;
                                }
                                string26 = SafeParcelReader.createString(parcel, n24);
                                continue;
                            }
                            string2 = SafeParcelReader.createString(parcel, n24);
                            continue;
                        }
                        bl = SafeParcelReader.readBoolean(parcel, n24);
                        continue;
                    }
                    arrayList = SafeParcelReader.createTypedList(parcel, n24, Feature.CREATOR);
                }
                SafeParcelReader.ensureAtEnd(parcel, n2);
                return new ApiFeatureRequest(arrayList, bl, string2, string26);
            }
            case 24: {
                int n18 = SafeParcelReader.validateObjectHeader(parcel);
                int n2 = 0;
                boolean bl = false;
                while (parcel.dataPosition() < n18) {
                    int n24 = parcel.readInt();
                    if ((char) n24 != '\u0001') {
                        if ((char) n24 != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, n24);
                            continue;
                        }
                        n2 = SafeParcelReader.readInt(parcel, n24);
                        continue;
                    }
                    bl = SafeParcelReader.readBoolean(parcel, n24);
                }
                SafeParcelReader.ensureAtEnd(parcel, n18);
                return new ModuleAvailabilityResponse(bl, n2);
            }
            case 25: {
                int n18 = SafeParcelReader.validateObjectHeader(parcel);
                PendingIntent pendingIntent2 = null;
                while (parcel.dataPosition() < n18) {
                    int n2 = parcel.readInt();
                    if ((char) n2 != '\u0001') {
                        SafeParcelReader.skipUnknownField(parcel, n2);
                        continue;
                    }
                    pendingIntent2 = (PendingIntent) SafeParcelReader.createParcelable(parcel, n2, PendingIntent.CREATOR);
                }
                SafeParcelReader.ensureAtEnd(parcel, n18);
                return new ModuleInstallIntentResponse(pendingIntent2);
            }
            case 26: {
                int n2 = SafeParcelReader.validateObjectHeader(parcel);
                int n18 = 0;
                boolean bl = false;
                while (parcel.dataPosition() < n2) {
                    int n24 = parcel.readInt();
                    if ((char) n24 != '\u0001') {
                        if ((char) n24 != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, n24);
                            continue;
                        }
                        bl = SafeParcelReader.readBoolean(parcel, n24);
                        continue;
                    }
                    n18 = SafeParcelReader.readInt(parcel, n24);
                }
                SafeParcelReader.ensureAtEnd(parcel, n2);
                return new ModuleInstallResponse(n18, bl);
            }
            case 27: {
                int n24 = SafeParcelReader.validateObjectHeader(parcel);
                int n18 = 0;
                int n10 = 0;
                int n3 = 0;
                Long l4 = null;
                Long l2 = null;
                while (parcel.dataPosition() < n24) {
                    int n2 = parcel.readInt();
                    if ((char) n2 != '\u0001') {
                        if ((char) n2 != '\u0002') {
                            if ((char) n2 != '\u0003') {
                                if ((char) n2 != '\u0004') {
                                    if ((char) n2 != '\u0005') {
                                        SafeParcelReader.skipUnknownField(parcel, n2);
                                        continue;
                                    }
                                    n3 = SafeParcelReader.readInt(parcel, n2);
                                    continue;
                                }
                                l2 = SafeParcelReader.readLongObject(parcel, n2);
                                continue;
                            }
                            l4 = SafeParcelReader.readLongObject(parcel, n2);
                            continue;
                        }
                        n10 = SafeParcelReader.readInt(parcel, n2);
                        continue;
                    }
                    n18 = SafeParcelReader.readInt(parcel, n2);
                }
                SafeParcelReader.ensureAtEnd(parcel, n24);
                return new ModuleInstallStatusUpdate(n18, n10, l4, l2, n3);
            }
            case 28: {
                int n3 = SafeParcelReader.validateObjectHeader(parcel);
                int n18 = 0;
                StringToIntConverter stringToIntConverter = null;
                while (parcel.dataPosition() < n3) {
                    int n24 = parcel.readInt();
                    if ((char) n24 != '\u0001') {
                        if ((char) n24 != '\u0002') {
                            SafeParcelReader.skipUnknownField(parcel, n24);
                            continue;
                        }
                        stringToIntConverter = (StringToIntConverter) SafeParcelReader.createParcelable(parcel, n24, StringToIntConverter.CREATOR);
                        continue;
                    }
                    n18 = SafeParcelReader.readInt(parcel, n24);
                }
                SafeParcelReader.ensureAtEnd(parcel, n3);
                return new zaa(n18, stringToIntConverter);
            }
        }
        int n24 = SafeParcelReader.validateObjectHeader(parcel);
        int n3 = 0;
        ArrayList arrayList = null;
        while (parcel.dataPosition() < n24) {
            int n18 = parcel.readInt();
            if ((char) n18 != '\u0001') {
                if ((char) n18 != '\u0002') {
                    SafeParcelReader.skipUnknownField(parcel, n18);
                    continue;
                }
                arrayList = SafeParcelReader.createTypedList(parcel, n18, zac.CREATOR);
                continue;
            }
            n3 = SafeParcelReader.readInt(parcel, n18);
        }
        SafeParcelReader.ensureAtEnd(parcel, n24);
        return new StringToIntConverter(n3, arrayList);
    }

    @Override
    public final Object[] newArray(int n) {
        switch (this.typeIndex) {
            case 0: {
                return new SaveAccountLinkingTokenResult[n];
            }
            case 1: {
                return new SavePasswordRequest[n];
            }
            case 2: {
                return new SavePasswordResult[n];
            }
            case 3: {
                return new SignInCredential[n];
            }
            case 4: {
                return new SignInPassword[n];
            }
            case 5: {
                return new ProxyRequest[n];
            }
            case 6: {
                return new ProxyResponse[n];
            }
            case 7: {
                return new GoogleSignInOptionsExtensionParcelable[n];
            }
            case 8: {
                return new SignInConfiguration[n];
            }
            case 9: {
                return new GoogleSignInAccount[n];
            }
            case 10: {
                return new GoogleSignInOptions[n];
            }
            case 11: {
                return new SignInAccount[n];
            }
            case 12: {
                return new AccountChangeEvent[n];
            }
            case 13: {
                return new AccountChangeEventsRequest[n];
            }
            case 14: {
                return new AccountChangeEventsResponse[n];
            }
            case 15: {
                return new TokenData[n];
            }
            case 16: {
                return new CloudMessage[n];
            }
            case 17: {
                return new zzd[n];
            }
            case 18: {
                return new Scope[n];
            }
            case 19: {
                return new Status[n];
            }
            case 20: {
                return new BitmapTeleporter[n];
            }
            case 21: {
                return new DataHolder[n];
            }
            case 22: {
                return new WebImage[n];
            }
            case 23: {
                return new ApiFeatureRequest[n];
            }
            case 24: {
                return new ModuleAvailabilityResponse[n];
            }
            case 25: {
                return new ModuleInstallIntentResponse[n];
            }
            case 26: {
                return new ModuleInstallResponse[n];
            }
            case 27: {
                return new ModuleInstallStatusUpdate[n];
            }
            case 28: {
                return new zaa[n];
            }
        }
        return new StringToIntConverter[n];
    }
}
