package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Task: an already finished result or failure.
 */
public class Task<T> {

	private final T result;
	private final Exception failure;

	public Task(T result, Exception failure) {
		this.result = result;
		this.failure = failure;
	}

	/**
	 * A failure of another type is wrapped in IllegalStateException here, where Play services
	 * throws RuntimeExecutionException.
	 */
	public <X extends Throwable> T getResult(Class<X> failureType) throws X {
		if (failureType.isInstance(failure)) {
			throw failureType.cast(failure);
		}
		if (failure != null) {
			throw new IllegalStateException(failure);
		}
		return result;
	}
}
