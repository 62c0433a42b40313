/*
 * Stand-in for the EaseMob SDK's MessageBody: the body attached to an EMMessage.
 */
package com.easemob.chat;

public abstract class MessageBody {
}
