/*
 * Declares an abstract ClickableSpan subclass that adds no members of its own.
 */
package com.wellatro.xingwansdk.utils;

public abstract class SafeClickableSpan extends android.text.style.ClickableSpan {
}
