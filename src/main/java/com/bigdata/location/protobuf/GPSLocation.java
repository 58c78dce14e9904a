/*
 * Defines a protocol buffer message type, msg, with nine fields that must all be set before
 * build() succeeds: a string KEY, five floats X, Y, D, A and V, two int64 values T1 and T2, and an
 * int32 LT. Immutable msg instances come from msg.Builder, either by calling setters and then
 * build(), or through the static parseFrom methods. Those methods feed bytes through
 * Builder.mergeFrom(CodedInputStream) and then call buildParsed(). Both msg and its Builder track
 * which fields are present in a private bitField0_, one bit per field, and both expose reads
 * through the shared msgOrBuilder interface. The outer class's static block builds the file
 * descriptor and the reflection accessor table that msg and Builder return from getDescriptor()
 * and internalGetFieldAccessorTable().
 */
package com.bigdata.location.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;

import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holder for the message type, its interface and the shared descriptor state; the private
 * constructor keeps it from being instantiated.
 */
public final class GPSLocation {

    private GPSLocation() {
    }

    /**
     * Immutable message value: every field is assigned once, by Builder.buildPartial() or by the
     * static initializer, and the memoized size and initialization flags depend on those fields
     * not changing afterwards.
     */
    public static final class msg extends com.google.protobuf.GeneratedMessage implements msgOrBuilder {

        private msg(Builder builder) {
            super(builder);
        }

        /**
         * Used only by the static initializer to create the default instance; the fields stay at
         * Java zero values, and key_ stays null, until initFields() runs.
         */
        private msg(boolean noInit) {
        }

        /**
         * Shared instance with no has-bits set, returned by getDefaultInstance() and used as a
         * reference value by clearKEY() and mergeFrom(msg); because every field is unset, its
         * isInitialized() is false.
         */
        private static final msg defaultInstance;

        public static msg getDefaultInstance() {
            return defaultInstance;
        }

        public msg getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GPSLocation.internal_static_com_bigdata_location_protobuf_msg_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return GPSLocation.internal_static_com_bigdata_location_protobuf_msg_fieldAccessorTable;
        }

        /**
         * Presence bits: 0x1 KEY, 0x2 X, 0x4 Y, 0x8 D, 0x10 A, 0x20 V, 0x40 T1, 0x80 T2, 0x100 LT.
         * Bit order follows field declaration, not field number, so KEY (field 9) owns the lowest
         * bit.
         */
        private int bitField0_;
        public static final int KEY_FIELD_NUMBER = 9;
        /**
         * Holds either a String or a ByteString; the getters below replace it with the converted
         * form so repeated calls can skip the conversion.
         */
        private Object key_;

        public boolean hasKEY() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * When key_ still holds parsed bytes, they are decoded as UTF-8, and the decoded String
         * replaces the bytes only if the bytes are valid UTF-8. Invalid input is decoded again on
         * every call and the original bytes are kept, so getKEYBytes() and writeTo() re-emit
         * exactly what was parsed.
         */
        public String getKEY() {
            Object ref = key_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    key_ = s;
                }
                return s;
            }
        }

        /**
         * Counterpart of getKEY(): encodes a String to UTF-8 once and caches the ByteString, so
         * getSerializedSize() and writeTo() both use the same bytes without encoding twice.
         */
        private ByteString getKEYBytes() {
            Object ref = key_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                key_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int X_FIELD_NUMBER = 1;
        private float x_;

        public boolean hasX() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public float getX() {
            return x_;
        }

        public static final int Y_FIELD_NUMBER = 2;
        private float y_;

        public boolean hasY() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public float getY() {
            return y_;
        }

        public static final int D_FIELD_NUMBER = 3;
        private float d_;

        public boolean hasD() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public float getD() {
            return d_;
        }

        public static final int A_FIELD_NUMBER = 4;
        private float a_;

        public boolean hasA() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public float getA() {
            return a_;
        }

        public static final int V_FIELD_NUMBER = 5;
        private float v_;

        public boolean hasV() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public float getV() {
            return v_;
        }

        public static final int T1_FIELD_NUMBER = 6;
        private long t1_;

        public boolean hasT1() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public long getT1() {
            return t1_;
        }

        public static final int T2_FIELD_NUMBER = 7;
        private long t2_;

        public boolean hasT2() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        public long getT2() {
            return t2_;
        }

        public static final int LT_FIELD_NUMBER = 8;
        private int lT_;

        public boolean hasLT() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        public int getLT() {
            return lT_;
        }

        /**
         * Sets the default instance's values but touches no has-bits, so the defaults read as zero
         * or empty while every has method still returns false.
         */
        private void initFields() {
            key_ = "";
            x_ = 0F;
            y_ = 0F;
            d_ = 0F;
            a_ = 0F;
            v_ = 0F;
            t1_ = 0L;
            t2_ = 0L;
            lT_ = 0;
        }

        /**
         * Tri-state cache: -1 not yet computed, 0 at least one field missing, 1 all nine fields
         * set.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Checks the nine has-bits in order and stops at the first missing one; the answer is
         * cached because a built message cannot change. For example, a message parsed without LT
         * stores 0, and every later call returns false straight from the cache.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) return isInitialized == 1;

            if (!hasKEY()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasX()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasY()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasD()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasA()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasV()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasT1()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasT2()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasLT()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes set fields in ascending field number, 1 through 9, which differs from the bit
         * order; a field whose has-bit is clear is skipped entirely rather than written as zero.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
            // Called only for its side effect: it fills memoizedSerializedSize and converts key_
            // to its cached ByteString before any bytes are written; the returned size is
            // discarded.
            getSerializedSize();
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeFloat(1, x_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeFloat(2, y_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeFloat(3, d_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeFloat(4, a_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeFloat(5, v_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt64(6, t1_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt64(7, t2_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeInt32(8, lT_);
            }
            // KEY is field 9, so it is written last even though it owns bit 0x1.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(9, getKEYBytes());
            }
            // Unknown fields collected while parsing are written after the known ones, so bytes
            // this type does not recognize survive a parse and re-serialization.
            getUnknownFields().writeTo(output);
        }

        /**
         * -1 means not yet computed; a real size is never negative, so the sentinel cannot collide
         * with one.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Sums the encoded size of each set field plus the unknown fields. Each float costs a
         * one-byte tag plus four bytes, so X alone is 5. T1, T2 and LT are varints of 1 to 10
         * bytes after their tag, and any negative value takes the full 10. A message with all five
         * floats, T1 = 1, T2 = 1, LT = 1 and KEY "abc" is 25 + 2 + 2 + 2 + 5 = 36 bytes.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += com.google.protobuf.CodedOutputStream.computeFloatSize(1, x_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream.computeFloatSize(2, y_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream.computeFloatSize(3, d_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream.computeFloatSize(4, a_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream.computeFloatSize(5, v_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream.computeInt64Size(6, t1_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream.computeInt64Size(7, t2_);
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream.computeInt32Size(8, lT_);
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(9, getKEYBytes());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * All parseFrom overloads follow one path: a fresh builder merges the input, then
         * buildParsed() rejects the result if any of the nine fields is absent. Malformed bytes
         * and missing fields both surface as InvalidProtocolBufferException.
         */
        public static msg parseFrom(
                ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static msg parseFrom(
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static msg parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static msg parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static msg parseFrom(InputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static msg parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Reads one length-prefixed message. Returns null instead of throwing when
         * mergeDelimitedFrom reports that the stream ended before a length prefix, so callers can
         * loop until null to read a sequence of messages.
         */
        public static msg parseDelimitedFrom(InputStream input)
                throws java.io.IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static msg parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static msg parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static msg parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        /**
         * Each call returns a new, empty builder.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the prototype's set fields; fields unset in the prototype stay unset in the
         * builder.
         */
        public static Builder newBuilder(msg prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder variant tied to a parent builder, which the library notifies through onChanged()
         * whenever this builder is modified.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of msg, with its own copy of every field and has-bit. Setters set
         * the has-bit and call onChanged(), and clear methods reset both. The builder stays usable
         * after build(), because buildPartial() copies values into a new msg rather than handing
         * over its own state.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessage.Builder<Builder>
                implements msgOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return GPSLocation.internal_static_com_bigdata_location_protobuf_msg_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return GPSLocation.internal_static_com_bigdata_location_protobuf_msg_fieldAccessorTable;
            }

            // Construct using com.bigdata.location.protobuf.GPSLocation.msg.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessage.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field to its default and drops every has-bit, after super.clear() has
             * reset the state held by the library base class.
             */
            public Builder clear() {
                super.clear();
                key_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                x_ = 0F;
                bitField0_ = (bitField0_ & ~0x00000002);
                y_ = 0F;
                bitField0_ = (bitField0_ & ~0x00000004);
                d_ = 0F;
                bitField0_ = (bitField0_ & ~0x00000008);
                a_ = 0F;
                bitField0_ = (bitField0_ & ~0x00000010);
                v_ = 0F;
                bitField0_ = (bitField0_ & ~0x00000020);
                t1_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000040);
                t2_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000080);
                lT_ = 0;
                bitField0_ = (bitField0_ & ~0x00000100);
                return this;
            }

            /**
             * Goes through buildPartial() rather than build(), so a builder with missing fields
             * can still be cloned; the copy keeps the same has-bits and unknown fields.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return msg.getDescriptor();
            }

            public msg getDefaultInstanceForType() {
                return msg.getDefaultInstance();
            }

            /**
             * Throws the unchecked UninitializedMessageException when any of the nine fields is
             * unset; the builder itself is left unchanged either way.
             */
            public msg build() {
                msg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Same check as build(), but converted to InvalidProtocolBufferException, so parse
             * callers see one checked exception type whether the bytes were malformed or simply
             * lacked a field.
             */
            private msg buildParsed()
                    throws com.google.protobuf.InvalidProtocolBufferException {
                msg result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Copies every value and the has-bits into a new msg without checking completeness.
             * The has-bits are copied one by one, so the result's bitField0_ holds only the nine
             * defined bits.
             */
            public msg buildPartial() {
                msg result = new msg(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The key object, whether String or ByteString, is shared with the builder rather
                // than copied; both types are immutable, so later builder changes cannot reach the
                // built message.
                result.key_ = key_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.x_ = x_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.y_ = y_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.d_ = d_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.a_ = a_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.v_ = v_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.t1_ = t1_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.t2_ = t2_;
                if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.lT_ = lT_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * Takes the typed path for msg instances; any other Message goes through the library's
             * reflective merge, which matches fields by descriptor.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof msg) {
                    return mergeFrom((msg) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Each field set in other overwrites the builder's value, while fields unset in other
             * leave the builder's value and has-bit untouched. For example, merging a message with
             * only X = 2.5 into a builder holding X = 1 and Y = 3 yields X = 2.5 and Y = 3.
             */
            public Builder mergeFrom(msg other) {
                // Identity check: the default instance has no set fields and no unknown fields, so
                // merging it would change nothing.
                if (other == msg.getDefaultInstance()) return this;
                if (other.hasKEY()) {
                    setKEY(other.getKEY());
                }
                if (other.hasX()) {
                    setX(other.getX());
                }
                if (other.hasY()) {
                    setY(other.getY());
                }
                if (other.hasD()) {
                    setD(other.getD());
                }
                if (other.hasA()) {
                    setA(other.getA());
                }
                if (other.hasV()) {
                    setV(other.getV());
                }
                if (other.hasT1()) {
                    setT1(other.getT1());
                }
                if (other.hasT2()) {
                    setT2(other.getT2());
                }
                if (other.hasLT()) {
                    setLT(other.getLT());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Same nine checks as msg.isInitialized(), but not cached, because a builder's fields
             * can change between calls.
             */
            public final boolean isInitialized() {
                if (!hasKEY()) {

                    return false;
                }
                if (!hasX()) {

                    return false;
                }
                if (!hasY()) {

                    return false;
                }
                if (!hasD()) {

                    return false;
                }
                if (!hasA()) {

                    return false;
                }
                if (!hasV()) {

                    return false;
                }
                if (!hasT1()) {

                    return false;
                }
                if (!hasT2()) {

                    return false;
                }
                if (!hasLT()) {

                    return false;
                }
                return true;
            }

            /**
             * Reads tags until end of input or an end-group tag, so a field that arrives more than
             * once keeps its last value. Each tag is the field number shifted left three bits plus
             * the wire type. A known field number with an unexpected wire type matches no case, so
             * it is kept as an unknown field and its has-bit stays clear.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                com.google.protobuf.UnknownFieldSet.Builder unknownFields = com.google.protobuf.UnknownFieldSet.newBuilder(this.getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 means the input is exhausted: the collected unknown fields are
                        // stored and parsing stops.
                        case 0:
                            this.setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        // Stores unrecognized fields in unknownFields; parseUnknownField returns
                        // false on an end-group tag, which also ends this message.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                        }
                        // 13 = (1 << 3) | 5, which is field 1 (X) as a 32-bit fixed value; cases
                        // 21, 29, 37 and 45 follow the same rule for fields 2 to 5.
                        case 13: {
                            bitField0_ |= 0x00000002;
                            x_ = input.readFloat();
                            break;
                        }
                        case 21: {
                            bitField0_ |= 0x00000004;
                            y_ = input.readFloat();
                            break;
                        }
                        case 29: {
                            bitField0_ |= 0x00000008;
                            d_ = input.readFloat();
                            break;
                        }
                        case 37: {
                            bitField0_ |= 0x00000010;
                            a_ = input.readFloat();
                            break;
                        }
                        case 45: {
                            bitField0_ |= 0x00000020;
                            v_ = input.readFloat();
                            break;
                        }
                        // 48 = (6 << 3) | 0, which is field 6 (T1) as a varint; 56 and 64 are
                        // fields 7 and 8 the same way.
                        case 48: {
                            bitField0_ |= 0x00000040;
                            t1_ = input.readInt64();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000080;
                            t2_ = input.readInt64();
                            break;
                        }
                        case 64: {
                            bitField0_ |= 0x00000100;
                            lT_ = input.readInt32();
                            break;
                        }
                        // 74 = (9 << 3) | 2, which is field 9 (KEY) as length-delimited bytes;
                        // they are kept raw here and decoded to a String only when a getter asks
                        // for it.
                        case 74: {
                            bitField0_ |= 0x00000001;
                            key_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            /**
             * Same bit layout as msg.bitField0_.
             */
            private int bitField0_;

            /**
             * Starts as the empty string with its has-bit clear, so a fresh builder reads KEY as
             * empty yet still fails build().
             */
            private Object key_ = "";

            public boolean hasKEY() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Decodes held bytes as UTF-8 and always caches the resulting String, whereas
             * msg.getKEY() caches only when the bytes are valid UTF-8.
             */
            public String getKEY() {
                Object ref = key_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    key_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Rejects null with NullPointerException before touching the has-bit, so the failed
             * call leaves the builder unchanged.
             */
            public Builder setKEY(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                key_ = value;
                onChanged();
                return this;
            }

            /**
             * Restores the default instance's KEY, the empty string set by initFields(), and
             * clears the has-bit.
             */
            public Builder clearKEY() {
                bitField0_ = (bitField0_ & ~0x00000001);
                key_ = msg.getDefaultInstance().getKEY();
                onChanged();
                return this;
            }

            /**
             * Package-private raw-bytes setter; the bytes are stored as given and decoded only
             * when read.
             */
            void setKEY(ByteString value) {
                bitField0_ |= 0x00000001;
                key_ = value;
                onChanged();
            }

            private float x_;

            public boolean hasX() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public float getX() {
                return x_;
            }

            /**
             * Every scalar setter follows this pattern: set the has-bit, store the value and call
             * onChanged(). Any float, including 0 and NaN, counts as set.
             */
            public Builder setX(float value) {
                bitField0_ |= 0x00000002;
                x_ = value;
                onChanged();
                return this;
            }

            /**
             * Every clear method resets the value to zero and clears the has-bit, so the field is
             * omitted from output and build() fails until the field is set again.
             */
            public Builder clearX() {
                bitField0_ = (bitField0_ & ~0x00000002);
                x_ = 0F;
                onChanged();
                return this;
            }

            private float y_;

            public boolean hasY() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public float getY() {
                return y_;
            }

            public Builder setY(float value) {
                bitField0_ |= 0x00000004;
                y_ = value;
                onChanged();
                return this;
            }

            public Builder clearY() {
                bitField0_ = (bitField0_ & ~0x00000004);
                y_ = 0F;
                onChanged();
                return this;
            }

            private float d_;

            public boolean hasD() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public float getD() {
                return d_;
            }

            public Builder setD(float value) {
                bitField0_ |= 0x00000008;
                d_ = value;
                onChanged();
                return this;
            }

            public Builder clearD() {
                bitField0_ = (bitField0_ & ~0x00000008);
                d_ = 0F;
                onChanged();
                return this;
            }

            private float a_;

            public boolean hasA() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public float getA() {
                return a_;
            }

            public Builder setA(float value) {
                bitField0_ |= 0x00000010;
                a_ = value;
                onChanged();
                return this;
            }

            public Builder clearA() {
                bitField0_ = (bitField0_ & ~0x00000010);
                a_ = 0F;
                onChanged();
                return this;
            }

            private float v_;

            public boolean hasV() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public float getV() {
                return v_;
            }

            public Builder setV(float value) {
                bitField0_ |= 0x00000020;
                v_ = value;
                onChanged();
                return this;
            }

            public Builder clearV() {
                bitField0_ = (bitField0_ & ~0x00000020);
                v_ = 0F;
                onChanged();
                return this;
            }

            private long t1_;

            public boolean hasT1() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            public long getT1() {
                return t1_;
            }

            public Builder setT1(long value) {
                bitField0_ |= 0x00000040;
                t1_ = value;
                onChanged();
                return this;
            }

            public Builder clearT1() {
                bitField0_ = (bitField0_ & ~0x00000040);
                t1_ = 0L;
                onChanged();
                return this;
            }

            private long t2_;

            public boolean hasT2() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            public long getT2() {
                return t2_;
            }

            public Builder setT2(long value) {
                bitField0_ |= 0x00000080;
                t2_ = value;
                onChanged();
                return this;
            }

            public Builder clearT2() {
                bitField0_ = (bitField0_ & ~0x00000080);
                t2_ = 0L;
                onChanged();
                return this;
            }

            private int lT_;

            public boolean hasLT() {
                return ((bitField0_ & 0x00000100) == 0x00000100);
            }

            public int getLT() {
                return lT_;
            }

            /**
             * LT is written as an int32 varint, so a negative value costs ten bytes on the wire,
             * the same as a negative int64.
             */
            public Builder setLT(int value) {
                bitField0_ |= 0x00000100;
                lT_ = value;
                onChanged();
                return this;
            }

            public Builder clearLT() {
                bitField0_ = (bitField0_ & ~0x00000100);
                lT_ = 0;
                onChanged();
                return this;
            }

        }

        static {
            // Creates the default instance through the no-init constructor and then fills in its
            // default values; its has-bits stay zero.
            defaultInstance = new msg(true);
            defaultInstance.initFields();
        }

    }

    /**
     * Read-only view implemented by both msg and msg.Builder, so code that only reads fields can
     * accept either.
     */
    public interface msgOrBuilder
            extends com.google.protobuf.MessageOrBuilder {

        boolean hasKEY();

        String getKEY();

        boolean hasX();

        float getX();

        boolean hasY();

        float getY();

        boolean hasD();

        float getD();

        boolean hasA();

        float getA();

        boolean hasV();

        float getV();

        boolean hasT1();

        long getT1();

        boolean hasT2();

        long getT2();

        boolean hasLT();

        int getLT();
    }

    /**
     * Both fields are set once by the assigner in the static block below and read by msg and
     * Builder through getDescriptor() and internalGetFieldAccessorTable(); they are null until
     * that block has run.
     */
    private static Descriptors.Descriptor internal_static_com_bigdata_location_protobuf_msg_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_bigdata_location_protobuf_msg_fieldAccessorTable;

    /**
     * Returns the file-level descriptor, from which msg's descriptor is taken as the first message
     * type.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized form of the file descriptor in the protocol buffer descriptor encoding; the
        // library call below parses it, and it must agree with the field numbers and types
        // hard-coded in msg.
        String[] descriptorData = {"\n\tmsg.proto\022\035com.bigdata.location.protobuf\"" +
                "m\n" +
                "\003msg\022\013\n" +
                "\003KEY\030\t \002(\t\022\t\n" +
                "\001X\030\001 \002(\002\022\t\n" +
                "\001Y\030\002 \002(\002\022\t\n" +
                "\001D\030\003 \002(\002\022\t\n" +
                "\001A\030\004 \002(\002\022\t\n" +
                "\001V\030\005 \002(\002\022\n\n" +
                "\002T1\030\006 \002(\003\022\n\n" +
                "\002T2\030\007 \002(\003\022\n\n" +
                "\002LT\030\010 \002(\005B,\n" +
                "\035com.bigdata.location.protobufB\013GPSLocation"};
        // Callback the library runs once the descriptor has been built; it publishes the
        // descriptor into the static fields.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        // Index 0 is taken as msg's descriptor; the accessor table below binds it
                        // to msg.class and msg.Builder.class.
                        internal_static_com_bigdata_location_protobuf_msg_descriptor =
                                getDescriptor().getMessageTypes().get(0);
                        // The names must follow the descriptor's field order, KEY through LT; the
                        // library uses them to find the matching get, set and has methods by
                        // reflection.
                        internal_static_com_bigdata_location_protobuf_msg_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_com_bigdata_location_protobuf_msg_descriptor,
                                new String[]{"KEY", "X", "Y", "D", "A", "V", "T1", "T2", "LT",},
                                msg.class,
                                msg.Builder.class);
                        // Returning null tells the library that no extension registry is needed
                        // for this file.
                        return null;
                    }
                };
        // Parses descriptorData with no dependency files, then invokes the assigner.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                }, assigner);
    }


    /**
     * Leaves the registry unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
    }
}
