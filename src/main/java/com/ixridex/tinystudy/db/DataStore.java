/*
 * Abstract persistence base whose only shared contract is releasing its storage through close().
 */
package com.ixridex.tinystudy.db;

/**
 * 持久化存储层（主要是sqlite），支持待扩展
 */
public abstract class DataStore {

	public abstract void close();
}
