/*
 * Binds the Speaker model to the LoopBack class name "speaker" and the REST path "speakers".
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.ModelRepository;

public class SpeakerRepostiroy extends ModelRepository<Speaker> {
    /**
     * Constructor with default collection name.
     */
    public SpeakerRepostiroy() {
        super("speaker", "speakers", Speaker.class);
    }
}
