/*
 * Runs a chain of nodes in ascending node-ID order. Each node gets a listener, and when the node's
 * owner triggers it, the listener binds the next node. Nodes live in a SparseArray keyed by ID, so
 * index order follows ID order. Once disposed is set, start and switchTo throw.
 */
package com.wellatro.xingwansdk.workflow;

import android.util.SparseArray;

/**
 * 执行器（流程控制）
 *
 */
public class Workflow {

  public interface NodeType {}

  public final String tag = Workflow.class.getSimpleName();

  public WorkflowNode currentNode; // 节点
  public SparseArray<WorkflowNode> nodes; // 节点集合

  /**
   * 是否已回收，回收后不能操作流程
   */
  public boolean disposed; // 是否处置

  /**
   * nodes sparseArray
   */
  public Workflow(SparseArray<WorkflowNode> nodes) {
    this.nodes = nodes;
  }

  public void onNodeSelected(Workflow.NodeType nodeType) {
  }

  private void finish(Workflow.NodeType nodeType) {

  }

  public void start() {
    if (disposed) {
      throw new IllegalStateException("you can not operate a disposed workflow");
    }
    // Begins at the smallest node ID.
    switchTo(nodes.keyAt(0));
  }

  public final void runNodeAt(final int index) {
    if (index >= nodes.size()) return;
    WorkflowNode currentNode = nodes.valueAt(index);
    if (currentNode != null) {
      this.currentNode = currentNode;
      if (disposed) return;
      this.currentNode.attachListener(
          new WorkflowNode.Listener() {
            @Override
            public void onFinished() {
              // Example: with IDs 10, 20 and 30, finishing index 0 binds index 1, and finishing
              // index 2 reaches finish.
              if (index < nodes.size() - 1 && index >= 0) {
                runNodeAt(index + 1);
              } else if (index == nodes.size() - 1) {
                finish(null);
              }
            }
          });
    }
  }

  public void switchTo(int nodeId) {
    if (disposed) {
      throw new IllegalStateException("you can not operate a disposed workflow");
    }

    if (nodes.indexOfKey(nodeId) < 0 || nodes.size() == 0) {
      // switch nonexist node is not allowed
      return;
    }

    // Listeners from any earlier run are cleared first, so an old node finishing cannot advance
    // the chain alongside the new one.
    clearAllListeners();
    int startIndex = nodes.indexOfKey(nodeId);
    WorkflowNode currentNode = nodes.valueAt(startIndex);
    this.currentNode = currentNode;
    runNodeAt(startIndex);
  }

  public final void clearAllListeners() {
    if (nodes != null) {
      int size = nodes.size();
      for (int i = 0; i < size; i++) {
        nodes.valueAt(i).clearListener();
      }
    }
  }

  /**
   * 构建器
   */
  public static class Builder {

    public final SparseArray<WorkflowNode> nodes = new SparseArray<>();

    public Builder add(WorkflowNode node) {
      // Adding a node whose ID already exists replaces the earlier node.
      nodes.append(node.getNodeId(), node);
      return this;
    }

    public Workflow build() {
      Workflow worklow = new Workflow(nodes);
      worklow.onNodeSelected(null);
      return worklow;
    }
  }
}
