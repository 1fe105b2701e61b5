/*
 * An empty marker type, used as the value type of a DataSubject of push events.
 */
package com.zalmeria.android.foodlerapp.notifications;

public class PushReceivedEvent {
}
