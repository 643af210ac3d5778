package de.gallalor.shared.views

import bindings.Binding
import bindings.FunctionCopier

import de.gallalor.shared.util.ActivityModules

import inject.BindingEntry
import inject.Injector

import injectimpl.MainBuilder

import org.kodein.di.internal.c_2
import org.kodein.di.internal.e_2

import java.util.LinkedList

import kotlin.jvm.internal.Lambda

class BaseActivitySubDiInit(diLambda: BaseActivityDiLambda) : Lambda<Unit>(1),
    Function1<MainBuilder, Unit> {
  val diProvider: Function0<Injector> = diLambda

  /**
   * Copies every binding of the parent container into the activity builder, then imports the
   * activity module.
   */
  override fun invoke(builder: MainBuilder) {
    val di = diProvider()

    // Keys whose first definition has no copier
    val copyKeys = ((di.container as c_2).a as e_2).e
        .filter { it.value.first().binding.copier == null }
        .keys

    val container = di.container
    val containerBuilder = builder.containerBuilder
    containerBuilder.b(false)
    val tree = (container as c_2).a as e_2
    for ((key, value) in tree.e) {
      // Registers the key before its definitions are filled in below.
      containerBuilder.c(key, null)
      val list: LinkedList<BindingEntry>
      // For these keys each definition is copied through its copier when it has one, otherwise the
      // original binding is kept.
      if (copyKeys.contains(key)) {
        list = LinkedList()
        for (definition in value) {
          val copier = definition.binding.copier
          val copied = if (copier == null) null else (copier as FunctionCopier).copy(containerBuilder) as Binding?
          list.add(BindingEntry(copied ?: definition.binding, definition.moduleName))
        }
      } else {
        // Other keys share the parent's entries as they are.
        list = LinkedList<BindingEntry>(value)
      }
      containerBuilder.a[key] = list
    }
    containerBuilder.c.addAll(tree.b)
    // The parent's sources are carried over as well.
    builder.sources.addAll(((di.container as c_2).a as e_2).a)

    // Module names already present are marked as imported so they are not imported twice.
    val moduleNames = containerBuilder.a
        .flatMap { entry -> entry.value.map { it.moduleName } }
        .filterNotNull()
    builder.importedModules.addAll(moduleNames)
    // Imported last, after the parent bindings are in place.
    builder.importModule(ActivityModules.module, true)
  }
}
