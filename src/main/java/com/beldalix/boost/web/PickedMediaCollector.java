/*
 * Flow collector that watches a list of processing labels and turns their state into a result for
 * a suspended caller. When every label is a done state, it reads the sample from each process
 * handle given at construction. It then resumes the caller with one description per handle,
 * holding the sample's format, width and height. When some label is not done, it resumes with null
 * if the list contains a title or subtitle label, and otherwise waits for the next emission.
 */
package com.beldalix.boost.web;

import com.beldalix.boost.multimedia.sample.ImageSample;
import com.beldalix.boost.multimedia.scaffold.DoneState;
import com.beldalix.boost.multimedia.scaffold.LabelBase;
import com.beldalix.boost.multimedia.scaffold.ProcessHandle;
import com.beldalix.boost.multimedia.scaffold.SubtitleText;
import com.beldalix.boost.multimedia.scaffold.TitleText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class PickedMediaCollector implements FlowCollector {
    /**
     * Selects the branch in collectPickedMedia; both branches run the same steps.
     */
    public final int mode;
    /**
     * Process handles whose samples become the result, kept in order; they are read only once all
     * labels are done.
     */
    public final List sourceList;
    /**
     * The waiting caller, resumed with either the description list or null.
     */
    public final CancellableContinuation continuation;

    public PickedMediaCollector(CancellableContinuation continuation, List list, int mode) {
        this.mode = mode;
        this.continuation = continuation;
        this.sourceList = list;
    }

    /**
     * Always returns Unit and never suspends. The result leaves only through the continuation, so
     * many emissions may be inspected before anything resumes.
     */
    public final Object collectPickedMedia(List items, Continuation current) {
        int mode = this.mode;
        List sourceList = this.sourceList;
        Continuation resultContinuation = this.continuation;
        switch (mode) {
            case 0: {
                boolean isCollection = items instanceof Collection;
                allDone: {
                    // An empty label list skips the scan and counts as all done, so descriptions
                    // are still built, one per handle.
                    if (!isCollection || !((Collection) items).isEmpty()) {
                        Iterator it = items.iterator();
                        // Advances while the labels are DoneState. Running out of labels jumps to
                        // building the result, and the first label that is not done falls through.
                        // Example: [done, done] builds descriptions, while [done, pending] goes on
                        // to the title check.
                        do {
                            if (!it.hasNext()) {
                                break allDone;
                            }
                        } while (((LabelBase) it.next()) instanceof DoneState);
                        // not every item is done yet: resume with null once one has a text label
                        if (isCollection && ((Collection) items).isEmpty()) {
                            return Unit.INSTANCE;
                        }
                        // Searches the whole list for the first title or subtitle label. On a
                        // match the caller is resumed with null once and the scan stops. With no
                        // match nothing happens and the collector waits for the next emission.
                        Iterator labelIt = items.iterator();
                        while (labelIt.hasNext()) {
                            LabelBase label = (LabelBase) labelIt.next();
                            if (!(label instanceof SubtitleText) && !(label instanceof TitleText)) {
                                continue;
                            }
                            resultContinuation.resumeWith(null);
                            break;
                        }
                        return Unit.INSTANCE;
                    }
                }
                // Sized to the handle count. Example: three handles give three samples and then
                // three descriptions, in the same order.
                ArrayList samples = new ArrayList(CollectionsKt.collectionSizeOrDefault(sourceList, 10));
                Iterator handleIt = sourceList.iterator();
                while (handleIt.hasNext()) {
                    // getSample may return null. A null sample still adds an entry, with null url,
                    // width and height, so the result always has as many entries as there are
                    // handles.
                    samples.add(((ProcessHandle) handleIt.next()).getSample());
                }
                ArrayList descs = new ArrayList(CollectionsKt.collectionSizeOrDefault(samples, 10));
                Iterator sampleIt = samples.iterator();
                while (sampleIt.hasNext()) {
                    ImageSample imageSample = (ImageSample) sampleIt.next();
                    PickedMediaDesc pickedMediaDesc = new PickedMediaDesc();
                    // The url field is filled from the sample's format, not from a location.
                    pickedMediaDesc.setUrl(imageSample == null ? null : imageSample.getFormat());
                    pickedMediaDesc.setWidth(imageSample == null ? null : imageSample.getWidth());
                    pickedMediaDesc.setHeight(imageSample == null ? null : imageSample.getHeight());
                    descs.add(pickedMediaDesc);
                }
                // The list is passed directly as the resume value.
                resultContinuation.resumeWith(descs);
                return Unit.INSTANCE;
            }
            // Any mode other than 0 runs the same steps as mode 0 on the same fields.
            default: {
                boolean isCollection = items instanceof Collection;
                allDone: {
                    if (!isCollection || !((Collection) items).isEmpty()) {
                        Iterator it = items.iterator();
                        do {
                            if (!it.hasNext()) {
                                break allDone;
                            }
                        } while (((LabelBase) it.next()) instanceof DoneState);
                        if (isCollection && ((Collection) items).isEmpty()) {
                            return Unit.INSTANCE;
                        }
                        Iterator labelIt = items.iterator();
                        while (labelIt.hasNext()) {
                            LabelBase label = (LabelBase) labelIt.next();
                            if (!(label instanceof SubtitleText) && !(label instanceof TitleText)) {
                                continue;
                            }
                            resultContinuation.resumeWith(null);
                            break;
                        }
                        return Unit.INSTANCE;
                    }
                }
                ArrayList samples = new ArrayList(CollectionsKt.collectionSizeOrDefault(sourceList, 10));
                Iterator handleIt = sourceList.iterator();
                while (handleIt.hasNext()) {
                    samples.add(((ProcessHandle) handleIt.next()).getSample());
                }
                ArrayList descs = new ArrayList(CollectionsKt.collectionSizeOrDefault(samples, 10));
                Iterator sampleIt = samples.iterator();
                while (sampleIt.hasNext()) {
                    ImageSample imageSample = (ImageSample) sampleIt.next();
                    PickedMediaDesc pickedMediaDesc = new PickedMediaDesc();
                    pickedMediaDesc.setUrl(imageSample == null ? null : imageSample.getFormat());
                    pickedMediaDesc.setWidth(imageSample == null ? null : imageSample.getWidth());
                    pickedMediaDesc.setHeight(imageSample == null ? null : imageSample.getHeight());
                    descs.add(pickedMediaDesc);
                }
                resultContinuation.resumeWith(descs);
                return Unit.INSTANCE;
            }
        }
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        return collectPickedMedia((List) value, continuation);
    }
}
