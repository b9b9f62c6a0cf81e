// Stand-in for the NIM SDK's StatusBarNotificationConfig (com.netease.nimlib.sdk), used by the
// customer-service SDK's options: only what this app uses (the no-arg constructor); written for this
// project.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
