/*
 * Looks up one classifier by name at a location, and lists the descriptors selected by a KindMasks
 * value and a FetchResult.
 */
package descriptors.scopes;

import java.util.Collection;

import lookup.LookupLocation;

import naming.Name;

import fetching.FetchResult;

import descriptors.ClassifierDescriptor;

public interface ResolutionScope {
    ClassifierDescriptor getContributedClassifier(Name name, LookupLocation location);

    Collection getContributedDescriptors(KindMasks kindMasks, FetchResult fetchResult);
}
