/*
 * Name-based lookup contract for a scope: classifiers, functions and properties are fetched by
 * Identifier, and three sets list the names of each kind. EmptyMemberScope implements it with
 * nothing in it.
 */
package app.scope;

import java.util.Collection;
import java.util.Set;

import model.ClassifierElement;
import model.PropertyElement;

import naming.Identifier;

public interface DeclaredScope {

    ClassifierElement getClassifier(Identifier name);

    Set getClassifierNames();

    Set getFunctionNames();

    Set getVariableNames();

    Collection getFunctions(Identifier name);

    PropertyElement getProperties(Identifier name);
}
