/*
 * STAND-IN, not the real library. Stands in for the listener interface of the outside
 * device-identifier (OAID) SDK, which no registry serves here. Empty: the project's implementers
 * (OaidListenerA..D) declare no methods and are never called.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
}
