/*
 * Single-method contract for something that can be run.
 */
package com.wellatro.xingwansdk.workflow;

// 执行
public interface Executable {
  void execute();
}
