// Stand-in for androidx.hilt:hilt-work's HiltWrapper_WorkerFactoryModule, which no registry here
// serves. The app has no @HiltWorker workers, so the module binds nothing.
package androidx.hilt.work;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@Module
@InstallIn(SingletonComponent.class)
public final class HiltWrapper_WorkerFactoryModule {
}
