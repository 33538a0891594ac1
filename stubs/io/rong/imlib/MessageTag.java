// Stand-in for RongCloud IMLib (io.rong.imlib.MessageTag): marks a MessageContent subclass with its
// object name (value) and storage flag; RongIMClient.registerMessageType reads it.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface MessageTag {

    /** Neither stored nor counted as unread. */
    int NONE = 0;
    /** Stored in the local history. */
    int ISPERSISTED = 1;
    /** Stored and counted as unread. */
    int ISCOUNTED = 3;
    /** Status message, neither stored nor counted. */
    int STATUS = 16;

    String value();

    int flag() default NONE;
}
