/*
 * Supplies a new DrumNotificationManager on each call as a javax.inject Provider, and keeps one
 * shared factory in a nested holder class that the JVM creates the first time it is used.
 */
package di.provider;

import javax.inject.Provider;

public final class ProviderFactory implements Provider {

	public static ProviderFactory getInstance() {
		return Holder.getInstance();
	}

	public static DrumNotificationManager create() {
		return new DrumNotificationManager();
	}

	@Override
	public DrumNotificationManager get() {
		return create();
	}

	private static final class Holder {

		private static final ProviderFactory instance = new ProviderFactory();

		static ProviderFactory getInstance() {
			return instance;
		}
	}
}
