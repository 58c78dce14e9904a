/*
 * Defines a protocol buffer message, msgList, that holds a required string KEY, two required
 * 64-bit integers ST and ET, and a repeated list of GPSLocation.msg entries, together with its
 * Builder and the read-only interface both implement. Messages are made either through Builder
 * setters followed by build, or by the static parseFrom methods, which feed bytes into a fresh
 * Builder's mergeFrom and finish with buildParsed, which rejects any result missing a required
 * field. A presence bitmask, bitField0_, records which fields were set, and isInitialized, writeTo
 * and getSerializedSize all consult it. The static block at the end builds the descriptor and the
 * field accessor table used by reflective access, with GPSLocation's descriptor passed in as a
 * dependency.
 */
package com.bigdata.location.protobuf;

import com.bigdata.location.protobuf.GPSLocation.msg;
import com.bigdata.location.protobuf.GPSLocation.msgOrBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder for the msgList type and its static descriptor state; the private constructor keeps it
 * from being instantiated.
 */
public final class GPSLocationList {
  private GPSLocationList() {}
  /**
   * Adds nothing to the registry, because the body is empty.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * An instance's fields are written only by Builder.buildPartial, or by initFields for the
   * default instance; afterwards only the lazy caches in getKEY, getKEYBytes, isInitialized and
   * getSerializedSize change.
   */
  public static final class msgList extends
      GeneratedMessage
      implements msgListOrBuilder {
    // Use msgList.newBuilder() to construct.
    private msgList(Builder builder) {
      super(builder);
    }
    /**
     * Skips the builder-based super constructor; the static block uses it to create the default
     * instance, whose fields initFields then fills in.
     */
    private msgList(boolean noInit) {}
    
    /**
     * Shared empty message with no presence bits set; Builder.mergeFrom(msgList) compares against
     * it by identity and returns early when given it.
     */
    private static final msgList defaultInstance;
    public static msgList getDefaultInstance() {
      return defaultInstance;
    }
    
    public msgList getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return GPSLocationList.internal_static_com_bigdata_location_protobuf_msgList_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return GPSLocationList.internal_static_com_bigdata_location_protobuf_msgList_fieldAccessorTable;
    }
    
    /**
     * Bit 0x1 marks KEY as set, 0x2 marks ST and 0x4 marks ET; buildPartial copies these bits from
     * the builder. LIST has no presence bit here, and its emptiness is just the list size.
     */
    private int bitField0_;
    // required string KEY = 1;
    public static final int KEY_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString: parsing stores raw bytes, and the two getters below
     * convert lazily and cache whichever form they produce.
     */
    private Object kEY_;
    public boolean hasKEY() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Decodes the stored bytes as UTF-8 but caches the String only when the bytes are valid UTF-8,
     * so invalid input keeps its original bytes for getKEYBytes and re-serialization; for valid
     * bytes, later calls return the cached String directly.
     */
    public String getKEY() {
      Object ref = kEY_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          kEY_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a String to UTF-8 once and caches the ByteString, so writeTo and getSerializedSize
     * reuse it instead of re-encoding on every call.
     */
    private ByteString getKEYBytes() {
      Object ref = kEY_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        kEY_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // required int64 ST = 2;
    public static final int ST_FIELD_NUMBER = 2;
    private long sT_;
    public boolean hasST() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public long getST() {
      return sT_;
    }
    
    // required int64 ET = 3;
    public static final int ET_FIELD_NUMBER = 3;
    private long eT_;
    public boolean hasET() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public long getET() {
      return eT_;
    }
    
    // repeated .com.bigdata.location.protobuf.msg LIST = 4;
    public static final int LIST_FIELD_NUMBER = 4;
    /**
     * Set by buildPartial and returned as is, without copying, by getLISTList and
     * getLISTOrBuilderList.
     */
    private List<msg> lIST_;
    public List<msg> getLISTList() {
      return lIST_;
    }
    public List<? extends msgOrBuilder> 
        getLISTOrBuilderList() {
      return lIST_;
    }
    public int getLISTCount() {
      return lIST_.size();
    }
    public msg getLIST(int index) {
      return lIST_.get(index);
    }
    public msgOrBuilder getLISTOrBuilder(
        int index) {
      return lIST_.get(index);
    }
    
    /**
     * Gives the default instance an empty string, zeros and an empty list; no presence bits are
     * set, so every has method on it returns false.
     */
    private void initFields() {
      kEY_ = "";
      sT_ = 0L;
      eT_ = 0L;
      lIST_ = Collections.emptyList();
    }
    /**
     * -1 means not yet computed, 0 false and 1 true; the cache is never reset because the fields
     * do not change after build.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // KEY, ST and ET must all be present, and then every nested entry must itself report
      // isInitialized; the first failure is cached as 0.
      if (!hasKEY()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasST()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasET()) {
        memoizedIsInitialized = 0;
        return false;
      }
      for (int i = 0; i < getLISTCount(); i++) {
        if (!getLIST(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Called only to fill memoizedSerializedSize before writing; the returned value is unused.
      getSerializedSize();
      // Fields go out in field-number order, each only when its presence bit is set, then every
      // LIST entry under field 4, then any unknown fields kept from parsing.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getKEYBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, sT_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt64(3, eT_);
      }
      for (int i = 0; i < lIST_.size(); i++) {
        output.writeMessage(4, lIST_.get(i));
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Sums tag plus value size for each present field, the same way writeTo decides what to write.
     * For example, KEY "ab" costs 4 bytes (1 tag, 1 length, 2 data), and ST = 0 costs 2 bytes (1
     * tag, 1 varint); a negative int64 takes a 10-byte varint.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getKEYBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeInt64Size(2, sT_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeInt64Size(3, eT_);
      }
      for (int i = 0; i < lIST_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(4, lIST_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Java serialization goes through the superclass's writeReplace; this override only delegates
     * to it.
     */
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Every parseFrom overload runs newBuilder().mergeFrom(...).buildParsed(), so input lacking a
     * required field fails with the checked InvalidProtocolBufferException rather than the
     * unchecked UninitializedMessageException.
     */
    public static msgList parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static msgList parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static msgList parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static msgList parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static msgList parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static msgList parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Returns null when mergeDelimitedFrom reports false, which happens when the stream ends
     * before a length prefix, so callers can loop until null.
     */
    public static msgList parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static msgList parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static msgList parseFrom(CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static msgList parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype through mergeFrom; toBuilder uses this, so editing the builder never
     * touches the original message.
     */
    public static Builder newBuilder(msgList prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Creates a builder nested under a parent builder, so that its onChanged calls can reach the
     * parent.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Stores LIST in one of two modes: a plain list lIST_, or a RepeatedFieldBuilder lISTBuilder_
     * once nested builders are requested. After getLISTFieldBuilder switches modes, lIST_ is null,
     * so every list method branches on lISTBuilder_ == null.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements msgListOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return GPSLocationList.internal_static_com_bigdata_location_protobuf_msgList_descriptor;
      }
      
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return GPSLocationList.internal_static_com_bigdata_location_protobuf_msgList_fieldAccessorTable;
      }
      
      // Construct using com.bigdata.location.protobuf.GPSLocationList.msgList.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the GeneratedMessage flag alwaysUseFieldBuilders is on, the builder enters
       * field-builder mode right at construction.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getLISTFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets each field along with its presence bit. In field-builder mode lIST_ is null, so the
       * field builder is cleared rather than replaced.
       */
      public Builder clear() {
        super.clear();
        kEY_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        sT_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        eT_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        if (lISTBuilder_ == null) {
          lIST_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
        } else {
          lISTBuilder_.clear();
        }
        return this;
      }
      
      /**
       * Uses buildPartial, which skips the required-field check, so even an incomplete builder can
       * be cloned.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return msgList.getDescriptor();
      }
      
      public msgList getDefaultInstanceForType() {
        return msgList.getDefaultInstance();
      }
      
      /**
       * Throws the unchecked UninitializedMessageException when a required field is missing;
       * buildParsed below turns the same failure into a checked InvalidProtocolBufferException for
       * the parse methods.
       */
      public msgList build() {
        msgList result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      private msgList buildParsed()
          throws InvalidProtocolBufferException {
        msgList result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies values and presence bits 0x1 to 0x4 into the result; the values are copied even
       * when their bits are unset, so the result holds defaults there. Bit 0x8 is never copied.
       */
      public msgList buildPartial() {
        msgList result = new msgList(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.kEY_ = kEY_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.sT_ = sT_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.eT_ = eT_;
        // When the builder owns a mutable list (bit 0x8), it is wrapped unmodifiable and the bit
        // is cleared. The next builder edit then copies it again in ensureLISTIsMutable, so built
        // messages never see later changes.
        if (lISTBuilder_ == null) {
          if (((bitField0_ & 0x00000008) == 0x00000008)) {
            lIST_ = Collections.unmodifiableList(lIST_);
            bitField0_ = (bitField0_ & ~0x00000008);
          }
          result.lIST_ = lIST_;
        } else {
          result.lIST_ = lISTBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      /**
       * Takes the typed fast path for msgList and falls back to the superclass's reflective merge
       * for any other message type.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof msgList) {
          return mergeFrom((msgList)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Scalars in other overwrite this builder's values only when set there, while lists
       * concatenate: a builder holding [a] merged with [b, c] ends up with [a, b, c]. An empty
       * builder list simply adopts other's list by reference and clears bit 0x8, so copying is
       * deferred until the next edit.
       */
      public Builder mergeFrom(msgList other) {
        if (other == msgList.getDefaultInstance()) return this;
        if (other.hasKEY()) {
          setKEY(other.getKEY());
        }
        if (other.hasST()) {
          setST(other.getST());
        }
        if (other.hasET()) {
          setET(other.getET());
        }
        if (lISTBuilder_ == null) {
          if (!other.lIST_.isEmpty()) {
            if (lIST_.isEmpty()) {
              lIST_ = other.lIST_;
              bitField0_ = (bitField0_ & ~0x00000008);
            } else {
              ensureLISTIsMutable();
              lIST_.addAll(other.lIST_);
            }
            onChanged();
          }
        } else {
          if (!other.lIST_.isEmpty()) {
            // An empty field builder is dropped and replaced by other's list the same way, and is
            // rebuilt only when alwaysUseFieldBuilders demands it.
            if (lISTBuilder_.isEmpty()) {
              lISTBuilder_.dispose();
              lISTBuilder_ = null;
              lIST_ = other.lIST_;
              bitField0_ = (bitField0_ & ~0x00000008);
              lISTBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getLISTFieldBuilder() : null;
            } else {
              lISTBuilder_.addAllMessages(other.lIST_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Makes the same checks as msgList.isInitialized but caches nothing, since the builder can
       * still change.
       */
      public final boolean isInitialized() {
        if (!hasKEY()) {
          
          return false;
        }
        if (!hasST()) {
          
          return false;
        }
        if (!hasET()) {
          
          return false;
        }
        for (int i = 0; i < getLISTCount(); i++) {
          if (!getLIST(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }
      
      /**
       * Reads tags until 0, which marks the end of input, or until parseUnknownField returns
       * false, which ends a group. Unrecognized fields are added to a set seeded with the existing
       * unknown fields, so repeated merges accumulate them.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // A tag is the field number shifted left by 3, ORed with the wire type: (1 << 3) | 2 =
            // 10 is KEY as length-delimited. The bytes are stored raw, and getKEY decodes them
            // later.
            case 10: {
              bitField0_ |= 0x00000001;
              kEY_ = input.readBytes();
              break;
            }
            // (2 << 3) | 0 = 16 is ST as a varint; when the field appears more than once, the last
            // value wins.
            case 16: {
              bitField0_ |= 0x00000002;
              sT_ = input.readInt64();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              eT_ = input.readInt64();
              break;
            }
            // (4 << 3) | 2 = 34; each entry is parsed into a fresh builder and added with
            // buildPartial, so incomplete entries are caught only by the outer buildParsed check.
            case 34: {
              msg.Builder subBuilder = msg.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addLIST(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      /**
       * Bits 0x1 to 0x4 mark field presence, and 0x8 means lIST_ is this builder's own ArrayList
       * that may be edited in place.
       */
      private int bitField0_;
      
      // required string KEY = 1;
      private Object kEY_ = "";
      public boolean hasKEY() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Unlike msgList.getKEY, this caches the decoded String whether or not the bytes were valid
       * UTF-8.
       */
      public String getKEY() {
        Object ref = kEY_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          kEY_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Rejects null with a NullPointerException and sets the presence bit.
       */
      public Builder setKEY(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        kEY_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores the default instance's KEY, which initFields set to the empty string, and clears
       * the presence bit.
       */
      public Builder clearKEY() {
        bitField0_ = (bitField0_ & ~0x00000001);
        kEY_ = getDefaultInstance().getKEY();
        onChanged();
        return this;
      }
      /**
       * Package-private; stores raw bytes that getKEY decodes on demand.
       */
      void setKEY(ByteString value) {
        bitField0_ |= 0x00000001;
        kEY_ = value;
        onChanged();
      }
      
      // required int64 ST = 2;
      private long sT_ ;
      public boolean hasST() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public long getST() {
        return sT_;
      }
      public Builder setST(long value) {
        bitField0_ |= 0x00000002;
        sT_ = value;
        onChanged();
        return this;
      }
      public Builder clearST() {
        bitField0_ = (bitField0_ & ~0x00000002);
        sT_ = 0L;
        onChanged();
        return this;
      }
      
      // required int64 ET = 3;
      private long eT_ ;
      public boolean hasET() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public long getET() {
        return eT_;
      }
      public Builder setET(long value) {
        bitField0_ |= 0x00000004;
        eT_ = value;
        onChanged();
        return this;
      }
      public Builder clearET() {
        bitField0_ = (bitField0_ & ~0x00000004);
        eT_ = 0L;
        onChanged();
        return this;
      }
      
      // repeated .com.bigdata.location.protobuf.msg LIST = 4;
      private List<msg> lIST_ =
        Collections.emptyList();
      /**
       * Copy-on-write: while bit 0x8 is clear, lIST_ may be the shared empty list, a list handed
       * to a built message, or another message's list. It is therefore copied into a new ArrayList
       * before the first edit, and later edits reuse that copy.
       */
      private void ensureLISTIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          lIST_ = new ArrayList<msg>(lIST_);
          bitField0_ |= 0x00000008;
         }
      }
      
      /**
       * Stays null until nested builders are requested or alwaysUseFieldBuilders forces it.
       */
      private RepeatedFieldBuilder<
          msg, msg.Builder, msgOrBuilder> lISTBuilder_;
      
      public List<msg> getLISTList() {
        if (lISTBuilder_ == null) {
          return Collections.unmodifiableList(lIST_);
        } else {
          return lISTBuilder_.getMessageList();
        }
      }
      public int getLISTCount() {
        if (lISTBuilder_ == null) {
          return lIST_.size();
        } else {
          return lISTBuilder_.getCount();
        }
      }
      public msg getLIST(int index) {
        if (lISTBuilder_ == null) {
          return lIST_.get(index);
        } else {
          return lISTBuilder_.getMessage(index);
        }
      }
      /**
       * The index must already exist; List.set throws IndexOutOfBoundsException otherwise. The
       * null check is made here only in plain-list mode.
       */
      public Builder setLIST(
          int index, msg value) {
        if (lISTBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLISTIsMutable();
          lIST_.set(index, value);
          onChanged();
        } else {
          lISTBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * Stores the result of builderForValue.build(), not the builder itself.
       */
      public Builder setLIST(
          int index, msg.Builder builderForValue) {
        if (lISTBuilder_ == null) {
          ensureLISTIsMutable();
          lIST_.set(index, builderForValue.build());
          onChanged();
        } else {
          lISTBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      public Builder addLIST(msg value) {
        if (lISTBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLISTIsMutable();
          lIST_.add(value);
          onChanged();
        } else {
          lISTBuilder_.addMessage(value);
        }
        return this;
      }
      public Builder addLIST(
          int index, msg value) {
        if (lISTBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureLISTIsMutable();
          lIST_.add(index, value);
          onChanged();
        } else {
          lISTBuilder_.addMessage(index, value);
        }
        return this;
      }
      public Builder addLIST(
          msg.Builder builderForValue) {
        if (lISTBuilder_ == null) {
          ensureLISTIsMutable();
          lIST_.add(builderForValue.build());
          onChanged();
        } else {
          lISTBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addLIST(
          int index, msg.Builder builderForValue) {
        if (lISTBuilder_ == null) {
          ensureLISTIsMutable();
          lIST_.add(index, builderForValue.build());
          onChanged();
        } else {
          lISTBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Makes the list mutable first, then lets the superclass helper append every value.
       */
      public Builder addAllLIST(
          Iterable<? extends msg> values) {
        if (lISTBuilder_ == null) {
          ensureLISTIsMutable();
          super.addAll(values, lIST_);
          onChanged();
        } else {
          lISTBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * In plain mode the list may be shared, so it is replaced with the empty list and the
       * ownership bit is cleared, rather than being cleared in place.
       */
      public Builder clearLIST() {
        if (lISTBuilder_ == null) {
          lIST_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000008);
          onChanged();
        } else {
          lISTBuilder_.clear();
        }
        return this;
      }
      public Builder removeLIST(int index) {
        if (lISTBuilder_ == null) {
          ensureLISTIsMutable();
          lIST_.remove(index);
          onChanged();
        } else {
          lISTBuilder_.remove(index);
        }
        return this;
      }
      /**
       * This and the other builder accessors below call getLISTFieldBuilder, which puts the
       * builder into field-builder mode for the rest of its life.
       */
      public msg.Builder getLISTBuilder(
          int index) {
        return getLISTFieldBuilder().getBuilder(index);
      }
      public msgOrBuilder getLISTOrBuilder(
          int index) {
        if (lISTBuilder_ == null) {
          return lIST_.get(index);  } else {
          return lISTBuilder_.getMessageOrBuilder(index);
        }
      }
      public List<? extends msgOrBuilder> 
           getLISTOrBuilderList() {
        if (lISTBuilder_ != null) {
          return lISTBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(lIST_);
        }
      }
      public msg.Builder addLISTBuilder() {
        return getLISTFieldBuilder().addBuilder(
            msg.getDefaultInstance());
      }
      public msg.Builder addLISTBuilder(
          int index) {
        return getLISTFieldBuilder().addBuilder(
            index, msg.getDefaultInstance());
      }
      public List<msg.Builder> 
           getLISTBuilderList() {
        return getLISTFieldBuilder().getBuilderList();
      }
      /**
       * Hands the current list, whether the builder owns it (bit 0x8), the parent and isClean to
       * the field builder, then nulls lIST_ so that all later list access goes through
       * lISTBuilder_.
       */
      private RepeatedFieldBuilder<
          msg, msg.Builder, msgOrBuilder> 
          getLISTFieldBuilder() {
        if (lISTBuilder_ == null) {
          lISTBuilder_ = new RepeatedFieldBuilder<
              msg, msg.Builder, msgOrBuilder>(
                  lIST_,
                  ((bitField0_ & 0x00000008) == 0x00000008),
                  getParentForChildren(),
                  isClean());
          lIST_ = null;
        }
        return lISTBuilder_;
      }
      
      // @@protoc_insertion_point(builder_scope:com.bigdata.location.protobuf.msgList)
    }
    
    static {
      // Creates the default instance without a builder, then gives it empty values.
      defaultInstance = new msgList(true);
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:com.bigdata.location.protobuf.msgList)
  }
  
  /**
   * Read accessors shared by msgList and its Builder, so code can read from either one without
   * building first.
   */
  public interface msgListOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // required string KEY = 1;
    boolean hasKEY();
    String getKEY();
    
    // required int64 ST = 2;
    boolean hasST();
    long getST();
    
    // required int64 ET = 3;
    boolean hasET();
    long getET();
    
    // repeated .com.bigdata.location.protobuf.msg LIST = 4;
    List<msg> 
        getLISTList();
    msg getLIST(int index);
    int getLISTCount();
    List<? extends msgOrBuilder> 
        getLISTOrBuilderList();
    msgOrBuilder getLISTOrBuilder(
        int index);
  }
  
  /**
   * Both statics are assigned inside the assigner callback in the static block below.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_bigdata_location_protobuf_msgList_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_bigdata_location_protobuf_msgList_fieldAccessorTable;
  
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized schema for this file; it is passed, with GPSLocation's file descriptor as a
    // dependency, to internalBuildGeneratedFileFrom, which then calls the assigner.
    String[] descriptorData = {
      "\n\rmsgList.proto\022\035com.bigdata.location.pr" +
      "otobuf\032\tmsg.proto\"`\n\007msgList\022\013\n\003KEY\030\001 \002" +
      "(\t\022\n\n\002ST\030\002 \002(\003\022\n\n\002ET\030\003 \002(\003\0220\n\004LIST\030\004 \003(" +
      "\0132\".com.bigdata.location.protobuf.msgB0\n" +
      "\035com.bigdata.location.protobufB\017GPSLocat" +
      "ionList"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // The schema's first message type is msgList.
          internal_static_com_bigdata_location_protobuf_msgList_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names must follow the schema's field order; each one is matched by name to the
          // has, get and set methods of msgList and its Builder.
          internal_static_com_bigdata_location_protobuf_msgList_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_com_bigdata_location_protobuf_msgList_descriptor,
              new String[] { "KEY", "ST", "ET", "LIST", },
              msgList.class,
              msgList.Builder.class);
          // Returns null, so no extension registry is supplied.
          return null;
        }
      };
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          GPSLocation.getDescriptor(),
        }, assigner);
  }
  
  // @@protoc_insertion_point(outer_class_scope)
}
