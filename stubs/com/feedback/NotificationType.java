package com.feedback;

/**
 * Stand-in for the Umeng feedback SDK's ways of telling of a new reply.
 */
public enum NotificationType {
	AlertDialog
}
