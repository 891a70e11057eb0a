/*
 * Single callback that receives an operation's result of type T when it finishes.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.repository;

public interface IRepositoryObserver<T> {
    void onComplete(T t);
}
