/*
 * Stand-in for the Umeng update SDK's UpdateResponse: details of an available update, passed with
 * UpdateStatus.Yes. The project reads none of them, so it holds none.
 */
package com.umeng.update;

public class UpdateResponse {
}
