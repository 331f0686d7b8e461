package com.netease.codescanner.camera;

/**
 * The scanner's camera access. The viewfinder only keeps a reference to it; the capture screen that would open the
 * camera and frame its preview is not part of this code.
 */
public class CameraManager {
}
