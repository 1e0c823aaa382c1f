package com.fenlanor.mclient.client.beans;

/**
 * A property manager of a room's project.
 */
public class ProjectManager {
}
