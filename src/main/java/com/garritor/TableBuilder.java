package com.garritor;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Builder for the FlatBuffers tables of the stream protocol; FlatBuffers' own builder does the work.
 */
public class TableBuilder extends FlatBufferBuilder {
}
