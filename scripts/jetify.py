#!/usr/bin/env python3
"""Build step: points class files compiled against the old Android support library (the refresh
layout AARs on Maven Central) at the androidx classes that replaced them, by rewriting the names
in each class file's constant pool. Usage: jetify.py DIR (class files under DIR, rewritten in
place)."""
import os
import struct
import sys

NAMES = {
    'android/support/annotation/': 'androidx/annotation/',
    'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
    'android/support/v4/app/FragmentActivity': 'androidx/fragment/app/FragmentActivity',
    'android/support/v4/app/FragmentManager': 'androidx/fragment/app/FragmentManager',
    'android/support/v4/content/ContextCompat': 'androidx/core/content/ContextCompat',
    'android/support/v4/view/NestedScrollingChild': 'androidx/core/view/NestedScrollingChild',
    'android/support/v4/view/NestedScrollingChildHelper': 'androidx/core/view/NestedScrollingChildHelper',
    'android/support/v4/view/NestedScrollingParent': 'androidx/core/view/NestedScrollingParent',
    'android/support/v4/view/NestedScrollingParentHelper': 'androidx/core/view/NestedScrollingParentHelper',
    'android/support/v4/view/ScrollingView': 'androidx/core/view/ScrollingView',
    'android/support/v4/view/ViewCompat': 'androidx/core/view/ViewCompat',
    'android/support/v4/view/ViewPager': 'androidx/viewpager/widget/ViewPager',
    'android/support/v4/widget/NestedScrollView': 'androidx/core/widget/NestedScrollView',
}
# Longest names first, so a class name is not cut short by a shorter one it starts with.
ORDER = sorted(NAMES, key=len, reverse=True)


def rename(text):
    out = []
    i = 0
    while i < len(text):
        for old in ORDER:
            if text.startswith(old, i):
                end = i + len(old)
                # A whole class name only: the next character ends it, unless the key is a package.
                if old.endswith('/') or end == len(text) or not (text[end].isalnum() or text[end] == '_'):
                    out.append(NAMES[old])
                    i = end
                    break
        else:
            out.append(text[i])
            i += 1
    return ''.join(out)


def jetify(data):
    if data[:4] != b'\xca\xfe\xba\xbe':
        return data
    count = struct.unpack('>H', data[8:10])[0]
    out = bytearray(data[:10])
    pos = 10
    index = 1
    changed = False
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            raw = data[pos + 3:pos + 3 + length]
            text = raw.decode('utf-8', 'surrogatepass') if b'android/support/' in raw else None
            if text is not None:
                new = rename(text).encode('utf-8', 'surrogatepass')
                changed = changed or new != raw
                raw = new
            out += bytes([1]) + struct.pack('>H', len(raw)) + raw
            pos += 3 + length
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[pos:pos + size]
            pos += size
            if tag in (5, 6):
                index += 1
        index += 1
    if not changed:
        return data
    out += data[pos:]
    return bytes(out)


def main(root):
    for folder, _, files in os.walk(root):
        for name in files:
            if name.endswith('.class'):
                path = os.path.join(folder, name)
                with open(path, 'rb') as f:
                    data = f.read()
                new = jetify(data)
                if new is not data:
                    with open(path, 'wb') as f:
                        f.write(new)


if __name__ == '__main__':
    main(sys.argv[1])
