/*
 * Collects the Koin modules from the app's module holders, resolves every definition in them from
 * the global Koin that is already running, and checks the number of resolutions against a fixed
 * total.
 */
package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import app.di.system.SystemModulesKt;
import app.di2.ScopeModules;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.core.context.GlobalContext;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.module.Module;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start loads every module of app/di, di/feature, di/system, di2 and di3, and each definition resolves. */
@RunWith(RobolectricTestRunner.class)
public class KoinGraphTest {

    @After
    public void tearDown() {
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void everyDefinitionResolvesFromTheStartsGraph() {
        Application application = RuntimeEnvironment.getApplication();
        // The test starts no Koin itself, so it relies on the Robolectric application having
        // started it before the test runs.
        Koin koin = GlobalContext.INSTANCE.get();
        List<Module> modules = new ArrayList<>();
        modules.add(AppModules.INSTANCE.getModule());
        modules.add(RepositoryModules.INSTANCE.getModule());
        modules.add(ViewModelModules.INSTANCE.getModule());
        modules.addAll(app.di.feature.AppModules.INSTANCE.getModules());
        modules.add(SystemModulesKt.getSystemModules());
        modules.addAll(ScopeModules.INSTANCE.getModules());
        int resolved = 0;
        for (Module module : modules) {
            for (BeanDefinition<?> definition : module.getDefinitions()) {
                // Each definition is looked up by its primary type and qualifier with no
                // parameters. A definition that needs parameters or lacks a dependency fails here,
                // and its toString names it in the failure.
                assertNotNull(definition.toString(),
                        koin.get(definition.getPrimaryType(), definition.getQualifier(), null));
                resolved++;
            }
        }
        // Both Context and Application must resolve to the same Robolectric application instance.
        assertSame(application, koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(Context.class), null, null));
        assertSame(application, koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(Application.class), null, null));
        // 68 is the sum over all the collected lists, so adding or removing a definition in any
        // module changes it.
        assertEquals(68, resolved);
    }
}
