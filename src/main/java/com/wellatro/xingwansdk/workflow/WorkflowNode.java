/*
 * Chain node that registers itself with its owner whenever it is given a listener; execute then
 * reports completion to whichever listener is attached.
 */
package com.wellatro.xingwansdk.workflow;

public class WorkflowNode implements Executable {

  public final int nodeId; // 节点id
  public final NodeBinder owner; // 节点绑定者
  public Listener listener; // listener

  public interface Listener {
    void onFinished();
  }

  public WorkflowNode(int nodeId, NodeBinder owner) {
    this.nodeId = nodeId;
    this.owner = owner;
  }

  public void attachListener(Listener listener) {
    this.listener = listener;

    owner.bindListener(this);
  }

  public int getNodeId() {
    return nodeId;
  }

  public void clearListener() {
    this.listener = null;
  }

  @Override
  public String toString() {
    return "nodeId : " + getNodeId();
  }

  /**
   * 开启执行节点
   */
  @Override
  public void execute() {
    // Does nothing after clearListener or before any listener is attached.
    if (listener != null) {
      listener.onFinished();
    }
  }
}
