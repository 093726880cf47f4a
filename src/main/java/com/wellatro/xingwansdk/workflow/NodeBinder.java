/*
 * Callback through which a node hands itself to its owner for binding.
 */
package com.wellatro.xingwansdk.workflow;

public interface NodeBinder {

  void bindListener(Executable node);
}
