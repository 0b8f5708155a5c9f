package com.renlazo.filterfocusname;

import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Adds nothing, so the base FirebaseMessagingService behaviour applies unchanged.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
}
