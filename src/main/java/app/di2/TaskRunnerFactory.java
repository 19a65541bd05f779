package app.di2;

import app.catalog.ZalraLin;
import app.song.ZalraLinDbo;
import app.di.internal.Preconditions;
import app.mapper.Mapper;
import javax.inject.Provider;

/**
 * Supplies the ZalraLin/ZalraLinDbo mapper from AppModule.createZalraLinDboConverter. It takes no
 * dependencies and caches nothing, so each get() calls the module.
 */
public final class TaskRunnerFactory implements Provider<Mapper<ZalraLin, ZalraLinDbo>> {
    private final AppModule component;

    public TaskRunnerFactory(AppModule component) {
        this.component = component;
    }

    public static TaskRunnerFactory create(AppModule component) {
        return new TaskRunnerFactory(component);
    }

    public static Mapper<ZalraLin, ZalraLinDbo> provideTaskRunner(AppModule component) {
        return Preconditions.requireNonNull(component.createZalraLinDboConverter());
    }

    @Override
    public Mapper<ZalraLin, ZalraLinDbo> get() {
        return provideTaskRunner(component);
    }
}
