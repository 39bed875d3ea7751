// Stand-in for the push SDK's FCM bridge (org.android.agoo.gcm): the FCM service the app's own extends.
package org.android.agoo.gcm

import com.google.firebase.messaging.FirebaseMessagingService

open class AgooFirebaseMessagingService : FirebaseMessagingService()
