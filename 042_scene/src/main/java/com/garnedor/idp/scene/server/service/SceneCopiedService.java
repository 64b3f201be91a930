/*
 * Declares one copy operation keyed by a boxed scene id.
 */
package com.garnedor.idp.scene.server.service;

public interface SceneCopiedService {
    void copy( Long sceneId);

}
