/*
 * Declares nothing of its own, so implementers get only the inherited success and failure methods.
 */
package com.wellatro.xingwansdk.open.callback;

public interface XWInitListener extends XwResultCallBack{
}
