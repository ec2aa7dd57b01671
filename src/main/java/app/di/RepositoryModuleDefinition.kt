/*
 * Registers ConfigParams and ConfigHolder as factories, each type inferred from its definition.
 */
package app.di

import org.koin.core.module.Module

val RepositoryModuleDefinition: Module.() -> Unit = {
			factory(definition = RepositoryDefinition)
			factory(definition = UseCaseDefinition)
		}
