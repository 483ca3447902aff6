// Stand-in for the maker's zanpush library (not served): the push channel is an outside service, so
// nothing here receives messages; whoever plays the channel (a test) calls newMessage itself.
package com.youzan.zanpush;

import android.content.Context;

public abstract class BusinessMessageProcessor {

    /** One business message as the channel delivers it (JSON text) and the way it came by. */
    public abstract void newMessage(Context context, String messageData, String passway);
}
