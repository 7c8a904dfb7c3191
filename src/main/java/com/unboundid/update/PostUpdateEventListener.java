package com.unboundid.update;

/**
 * Interface for a listener that reacts to an event that happens right after
 * the server gets updated.
 */
public interface PostUpdateEventListener
{
  /**
   * This is called after the server has been updated. It takes and returns nothing, so listeners
   * must fetch any state they need themselves.
   */
  public void handlePostUpdateEvent();
}
